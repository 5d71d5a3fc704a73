/*
 * Lets callers get the panels a container holds, as a list.
 */
package com.talvetra.mmpaas.base;

import java.util.List;

public interface IPanelContainer {

    List<IPanel> getChildren();

}
