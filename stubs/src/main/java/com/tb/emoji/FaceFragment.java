/*
 * Stand-in for FaceFragment of the emoji library com.tb.emoji (no registry serves it). Own code
 * written from the app's callers: a panel of the faces EmojiUtil knows and a delete key; a tap
 * tells the OnEmojiClickListener which face was chosen, or that the key was pressed.
 */
package com.tb.emoji;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

public class FaceFragment extends Fragment {

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }

    private OnEmojiClickListener listener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Emoji> emojis = EmojiUtil.getEmojiList();
        final float density = getResources().getDisplayMetrics().density;
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight((int) (44 * density));
                cell.setTextSize(22);
                cell.setTextColor(Color.DKGRAY);
                // the last cell is the delete key
                cell.setText(position < emojis.size() ? emojis.get(position).getFace() : "\u232B");
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < emojis.size()) {
                    listener.onEmojiClick(emojis.get(position));
                } else {
                    listener.onEmojiDelete();
                }
            }
        });
        return grid;
    }
}
