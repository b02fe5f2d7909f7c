// Stand-in for the management GUI framework's element: a node of the frame, whose children are the elements it holds.
package com.nuova.centrale.core;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public interface Element {
    enum Type { ACTION, HYPERLINK, INFO }

    interface Meta {
        Type getType();
    }

    /** The elements among this one's components that are of the filter's class; a null filter takes them all. */
    default List<Element> getChildren(Class<?> aInFilter) {
        List<Element> lChildren = new ArrayList<Element>();
        if (this instanceof Container) {
            for (Component lComp : ((Container) this).getComponents()) {
                if (lComp instanceof Element && (aInFilter == null || aInFilter.isInstance(lComp))) {
                    lChildren.add((Element) lComp);
                } // if
            } // for
        } // if
        return lChildren;
    }

    default Meta getMeta() {
        return null;
    }
}
