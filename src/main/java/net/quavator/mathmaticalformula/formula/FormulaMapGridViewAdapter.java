/*
 * Binds a list of strings to formula map grid cells. An entry containing "center" shows a title
 * panel, and any other entry is parsed as a drawable resource id and loaded into an image with
 * Picasso. Cells are reused through a ViewHolder stored in each view's tag. setData must be called
 * before the grid asks for getCount, because that method reads the list with no null check.
 */
package net.quavator.mathmaticalformula.formula;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;

public class FormulaMapGridViewAdapter extends BaseAdapter {
    Context context;
    int layout;
    private ArrayList<String> testData;
    /**
     * -1 means no cell is selected until setItemSelected is called.
     */
    private int mItemSelected = -1;
    FrameLayout.LayoutParams params;

    public FormulaMapGridViewAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setItemSelected(int position) {
        mItemSelected = position;
    }

    public void setData(ArrayList<String> list) {
        testData = list;
    }

    @Override
    public int getCount() {
        return testData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list has been set or when the entry itself is null.
        if (testData != null && testData.get(position) != null) {
            return testData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormulaMapGridViewAdapter.ViewHolder holder = null;
        LayoutInflater inflater;
        // On the first bind the cell is inflated and its children are cached in a holder, while
        // recycled cells get the same holder back from their tag.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            holder = new FormulaMapGridViewAdapter.ViewHolder();
            holder.llFormula = convertView.findViewById(R.id.llFormula);
            holder.ivFormula = convertView.findViewById(R.id.ivFormula);
            holder.llCenter = convertView.findViewById(R.id.llCenter);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.edtSearch = (EditText) convertView.findViewById(R.id.edtSearch);
            convertView.setTag(holder);
        } else {
            holder = (FormulaMapGridViewAdapter.ViewHolder) convertView.getTag();
        }

        if(testData != null) {
            String sTest = testData.get(position);
            // This is a contains test, not a prefix test, so "center" anywhere in an entry selects
            // the title panel, and replace removes every occurrence: "centerX" shows "X".
            if (sTest.contains("center")) {
                // Both visibilities are set on every bind because a recycled cell may have last
                // shown the other kind of content.
                holder.llCenter.setVisibility(View.VISIBLE);
                holder.llFormula.setVisibility(View.GONE);
                holder.tvTitle.setText(sTest.replace("center", "").toString());
            } else {
                holder.llCenter.setVisibility(View.GONE);
                holder.llFormula.setVisibility(View.VISIBLE);
                // The entry must be a decimal int string, or parseInt throws; Picasso then loads
                // that resource id into the image.
                Picasso.with(context).load(Integer.parseInt(testData.get(position))).into(holder.ivFormula);
            }
        }

        return convertView;
    }

    class ViewHolder {
        public LinearLayout llFormula, llCenter;
        public ImageView ivFormula;
        public TextView tvTitle;
        public TextView edtSearch;
    }
}
