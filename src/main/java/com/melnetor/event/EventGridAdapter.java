/*
 * Supplies a grid of static images from a fixed drawable table, with mode choosing both how many
 * cells appear and which images they show. Items carry no data: getItem returns null and every id
 * is 0.
 */
package com.melnetor.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Beauty.Camera.R;

public class EventGridAdapter extends BaseAdapter {

    private Context context;
    private int[] resIds = new int[]{R.drawable.i3, R.drawable.i4, R.drawable.i7,
            R.drawable.i5, R.drawable.i6};
    private int mode = 0;

    public EventGridAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // With mode 0 there are four cells, with mode 1 five.
        return mode + 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell on every call; convertView is not reused.
        View v = LayoutInflater.from(context).inflate(R.layout.f6, null);
        ImageView view = v.findViewById(R.id.a0l);
        // Mode 1 maps positions 0 to 4 straight onto the table; otherwise position 0 keeps entry 0
        // and positions 1 to 3 take entries 2 to 4, skipping entry 1.
        view.setImageResource(resIds[(mode == 1 || position == 0) ? position : position + 1]);
        return v;
    }

}
