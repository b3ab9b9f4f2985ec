/*
 * A group for TitleAdapter: a section heading together with its list of Content children.
 */
package com.lorvalor.katiba.v1.preamble;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class Title extends ExpandableGroup {

    public Title(String title, List items) {
        super(title, items);
    }
}
