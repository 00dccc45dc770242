/*
 * Feeds a list of strings to a spinner and remembers which position was last selected, so the
 * chosen text can be read back with getSelectedData. BaseAdapter's default getDropDownView calls
 * getView, so the closed spinner and its drop-down list share the same row layout.
 */
package net.quavator.mathmaticalformula.tutorial;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;

public class TutorialGradeSpinnerAdapter extends BaseAdapter {

    Context ctx;
    int layout;
    private ArrayList<String> data = null;
    int selectedPosition = 0;

    public TutorialGradeSpinnerAdapter(Context context, int layout, ArrayList<String> _data){
        this.ctx = context;
        this.layout = layout;
        this.data = _data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Callers use this to keep the adapter in step with the spinner's own selection;
     * notifyDataSetChanged then redraws the rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        Log.e("m-Log", "setSelectedPosition : " +selectedPosition);
    }

    public String getSelectedData(){
        // The selected position must lie inside the list, and the list must not be null.
        return data.get(selectedPosition);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty spinner instead of throwing.
        if(data == null){
            return 0;
        }

        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list or a null entry; an index outside the list still throws.
        if(data!= null && data.get(i) != null){
            return data.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if(view == null) {
            // A row is inflated only when there is no recycled view to reuse; its child views are
            // looked up once and kept in a ViewHolder tag.
            LayoutInflater mInflate = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflate.inflate(layout, null);

            holder = new ViewHolder();

            holder.tvBookPackageTitle = view.findViewById(R.id.tvBookPackageTitle);
            holder.vView = view.findViewById(R.id.vView);

            view.setTag(holder);

        }else{
            // Recycled rows skip findViewById by reusing the holder stored at inflation.
            holder = (ViewHolder)view.getTag();
        }

        String title = data.get(i);
        holder.tvBookPackageTitle.setText(title);

        return view;
    }

    class ViewHolder {
        public TextView tvBookPackageTitle;
        public View vView;

    }
}
