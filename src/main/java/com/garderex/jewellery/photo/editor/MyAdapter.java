package com.garderex.jewellery.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the font list. Each row shows its model's name in SecondActivity.Fonts at its
 * position, the same asset file that tapping the row puts on the text label.
 */
public class MyAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Model> models;
    private Context context;
    // Each face is read from assets once, not every time its row is bound while scrolling.
    private Typeface[] typefaces;

    public MyAdapter(Activity activity, ArrayList<Model> models, Context context) {
        this.activity = activity;
        this.models = models;
        this.context = context;
        this.typefaces = new Typeface[models.size()];
    }

    public int getCount() {
        return models.size();
    }

    public Object getItem(int position) {
        return models.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        row.setText(models.get(position).getName());
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), SecondActivity.Fonts[position]);
        }
        row.setTypeface(typefaces[position]);
        return row;
    }
}
