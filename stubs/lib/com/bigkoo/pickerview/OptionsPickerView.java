// Stand-in for the options picker library, which can't be had here: shows the options as a list in
// a dialog; a pick calls onOptionsSelect(index, 0, 0, row view) and closes the dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the options as a tappable list in a dialog and reports a pick on tap, unlike the library,
 * which shows wheel columns and reports the pick when its confirm button is pressed.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private int textSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private Builder builder;
    private List<Object> items = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> optionsItems) {
        items = new ArrayList<Object>(optionsItems);
    }

    public void show() {
        ListView listView = new ListView(builder.context);
        listView.setAdapter(new ArrayAdapter<Object>(builder.context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
                return tv;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(builder.context).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Only one column exists here, so option2 and options3 are always 0.
                builder.listener.onOptionsSelect(position, 0, 0, view);
            }
        });
        dialog.show();
    }
}
