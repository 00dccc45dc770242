/*
 * Supplies spinner rows whose labels are looked up from the Room database by id. dataList holds
 * ids. With spinnerType "folder" each id resolves to a Folder title, and any other type resolves
 * it to the first matching Product and strips a fixed prefix from that title. The caller stores
 * the choice with setSelectedPosition and reads the chosen id back through getSelectedData.
 */
package net.quavator.mathmaticalformula.formula;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Folder;
import net.quavator.mathmaticalformula.roomdb.Product;

public class FormulaTypeSpinnerAdapter extends BaseAdapter {
    /**
     * selectedPosition starts at 0, so getSelectedData returns the first id before any selection
     * is made.
     */
    int layout, selectedPosition = 0;
    Context ctx;
    private ArrayList<String> dataList = null;
    private String spinnerType;

    public FormulaTypeSpinnerAdapter(Context context, int layout, ArrayList<String> list, String type) {
        ctx = context;
        this.layout = layout;
        dataList = list;
        spinnerType = type;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getSelectedData() {
        // Returns the stored id, not the displayed title.
        return dataList.get(selectedPosition);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (dataList == null)
            return 0;
        else
            return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the list is unset or the entry is null.
        if (dataList != null && dataList.get(i) != null)
            return dataList.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        FormulaTypeSpinnerAdapter.ViewHolder viewHolder = null;
        LayoutInflater inflater;
        // Inflates and caches the title view once per row view; recycled views reuse the holder
        // from the tag.
        if (v == null) {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layout, null);
            viewHolder = new FormulaTypeSpinnerAdapter.ViewHolder();
            viewHolder.tvBookPackageTitle = v.findViewById(R.id.tvBookPackageTitle);
            viewHolder.vView = v.findViewById(R.id.vView);
            v.setTag(viewHolder);
        } else {
            viewHolder = (FormulaTypeSpinnerAdapter.ViewHolder) v.getTag();
        }

        // Every bind runs a database query on whatever thread calls getView, with no caching of
        // the looked-up titles.
        String sId = dataList.get(i);
        if ("folder".equals(spinnerType)) {
            Folder folderInfo = AppDatabase.getInMemoryDatabase(ctx).folderDao().getFolderId(sId);
            viewHolder.tvBookPackageTitle.setText(folderInfo.getFolderTitle());
        } else {
            List<Product> productInfo = AppDatabase.getInMemoryDatabase(ctx).productDao().getProductListId(sId);
            // Only the first product in the returned list is used, and replaceAll removes every
            // occurrence of the fixed prefix from its title.
            viewHolder.tvBookPackageTitle.setText(productInfo.get(0).getProductTitle().replaceAll("공식-", ""));
        }

        return v;
    }

    class ViewHolder {
        public TextView tvBookPackageTitle;
        public View vView;
    }
}
