/*
 * Binds a list of plain strings to list rows, reading each string as comma-separated parts. A
 * string with no comma becomes an empty row, a two-part string "name,id" becomes a normal row
 * showing the drawable "s" plus the id, and a three-part string becomes a green heading row
 * showing its middle part. Child views are looked up once per inflated row and kept in a
 * ViewHolder stored as the view's tag.
 */
package net.quavator.mathmaticalformula.formula;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;

public class FormulaListViewAdapter extends BaseAdapter {

    Context context;
    int layout;
    private ArrayList<String> testData;

    public FormulaListViewAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setData(ArrayList<String> data) {
        this.testData = data;
    }

    /**
     * A null list counts as empty, so the list stays blank until setData is called.
     */
    public int getCount() {
        if (testData == null) {
            return 0;
        }
        return testData.size();
    }

    public Object getItem(int position) {
        if (testData != null && testData.get(position) != null) {
            return testData.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            viewHolder = new ViewHolder();
            viewHolder.llFormula = convertView.findViewById(R.id.llFormula);
            viewHolder.ivFormula = convertView.findViewById(R.id.ivFormula);
            viewHolder.tvFormulaName = convertView.findViewById(R.id.tvFormulaName);
            viewHolder.llImage = convertView.findViewById(R.id.llImage);
            viewHolder.llTag = convertView.findViewById(R.id.llTag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (testData != null ) {
            String data = testData.get(position);

            // Colors and image visibility are reset first because a recycled row may have been a
            // green heading before.
            viewHolder.llFormula.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.tvFormulaName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            viewHolder.llImage.setVisibility(View.VISIBLE);
            if(data.contains(",")){
                String[] imageName = data.split(",");
                String resourceName;

                // Three-part entries are shown as a highlighted row without an image
                if(3==imageName.length){
                    // For "x,Limits,12" the text is "Limits", and the drawable s12 is still loaded
                    // below even though ivFormula is hidden.
                    viewHolder.tvFormulaName.setText(imageName[1]);
                    resourceName = "s"+imageName[2];
                    viewHolder.imageFileName = imageName[2];
                    viewHolder.llTag.setVisibility(View.GONE);
                    viewHolder.llImage.setVisibility(View.GONE);
                    viewHolder.ivFormula.setVisibility(View.GONE);
                    viewHolder.llFormula.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
                    viewHolder.tvFormulaName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }else{
                    // For "Limits,12" the text is "Limits" and the drawable s12 fills ivFormula;
                    // with more than three parts, only the first two are used.
                    viewHolder.tvFormulaName.setText(imageName[0]);
                    resourceName = "s"+imageName[1];
                    viewHolder.imageFileName = imageName[1];
                    viewHolder.llTag.setVisibility(View.VISIBLE);
                    viewHolder.ivFormula.setVisibility(View.VISIBLE);
                }

                // getIdentifier returns 0 when no drawable matches the name, and that value is
                // passed straight to Picasso.
                int resource = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                Picasso.with(context).load(resource).into(viewHolder.ivFormula);

                viewHolder.tvFormulaName.setVisibility(View.VISIBLE);
            }else{
                // A string without a comma shows no text or image, leaving an empty row.
                viewHolder.imageFileName = "blank";
                viewHolder.tvFormulaName.setVisibility(View.GONE);
                viewHolder.ivFormula.setVisibility(View.GONE);
                viewHolder.llTag.setVisibility(View.GONE);
                viewHolder.llImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public String imageFileName;
        public LinearLayout llFormula;
        public ImageView ivFormula;
        public LinearLayout llImage;
        public LinearLayout llTag;
        public TextView tvFormulaName;
    }

}
