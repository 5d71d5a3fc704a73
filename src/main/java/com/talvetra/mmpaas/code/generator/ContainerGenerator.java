/*
 * Writes the "view" entry of the shared code map as the constructor-call text for a container
 * type. The map itself comes from Generator's constructor, because no constructor is declared
 * here.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.weight.constants.ViewGroupType;

public class ContainerGenerator extends Generator {


    public void generatorContainer(ViewGroupType viewType) {
        if(codeMap == null) {
            return;
        }
        // Each call overwrites the same "view" key, so the last type passed wins. A type with no
        // case below leaves any earlier entry as it was.
        switch (viewType) {
            case COLLECTION_VIEW: {
                codeMap.put("view", "CollectionView()");
                break;
            }

            case TABLE_VIEW: {
                codeMap.put("view", "TableView()");
                break;
            }

            case WATERFALL_VIEW: {
                codeMap.put("view", "WaterfallView()");
                break;
            }

            case VIEW_PAGER: {
                codeMap.put("view", "ViewPager()");
                break;
            }

            case SCROLLVIEW: {
                codeMap.put("view", "ScrollView()");
                break;
            }

            case VIEW: {
                codeMap.put("view", "View()");
                break;
            }

            default:
                break;
        }
    }
}
