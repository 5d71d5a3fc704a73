/*
 * An empty class that declares no constants or other members.
 */
package com.talvetra.mmpaas.panel.design.components_panel.base;

public class IconConstants {

}
