/*
 * Binds Title groups and their Content children to the expandable list. The library calls the two
 * create methods to inflate a header or content row and wrap it in TitleViewHolder or
 * ContentViewHolder. It then calls the bind methods to fill them: a group gets its title, and a
 * child gets the text of its Content item.
 */
package com.lorvalor.katiba.v1.preamble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalor.katiba.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TitleAdapter extends ExpandableRecyclerViewAdapter<TitleViewHolder, ContentViewHolder> {


    public TitleAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.utangulizi_header, parent, false);
        return new TitleViewHolder(view, parent.getContext());
    }

    @Override
    public ContentViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.utangulizi_content, parent, false);

        return new ContentViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindChildViewHolder(ContentViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // The cast needs every group item to be a Content; a group built with any other item type
        // throws ClassCastException here.
        Content content = (Content) group.getItems().get(childIndex);
        holder.setContent(content.getContent());
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setTitle(group.getTitle());
    }
}
