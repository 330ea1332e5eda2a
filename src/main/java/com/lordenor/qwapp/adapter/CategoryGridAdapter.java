/*
 * Feeds second-level category items to a grid, one cell per CategorySubItem with an icon and a
 * title. Tapping a cell reports its name and link URL to the optional CategoryClickListener.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.widget.SimpleImageView;

import java.util.List;

/**
 * 二级页面的  item信息   类
 */

public class CategoryGridAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    /**
     * May be null; getCount then reports zero, so no rows are requested.
     */
    private List<CategoryHomeEntity.CategorySubItem> sub_category;

    public CategoryClickListener clickListener;
    public CategoryGridAdapter(Context context,List<CategoryHomeEntity.CategorySubItem> sub_category){
        layoutInflater = LayoutInflater.from(context);
        this.sub_category = sub_category;
    }

    @Override
    public int getCount() {
        return sub_category!=null?sub_category.size():0;
    }

    @Override
    public Object getItem(int position){
        return sub_category.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // convertView is ignored, and a new cell is inflated on every call.
        final CategoryHomeEntity.CategorySubItem categorySubItem = sub_category.get(position);
        View view = null;
        // Without an inflater, null is returned for the cell.
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.item_category_grid_item, parent, false);
            SimpleImageView simpleImageView = (SimpleImageView) view.findViewById(R.id.img_category_item);
            TextView textView = (TextView) view.findViewById(R.id.tv_category_title);

            // An is_hot of "1" turns the title red; comparing from the literal side tolerates a
            // null is_hot.
            if ("1".equals(categorySubItem.is_hot)) {
                textView.setTextColor(view.getResources().getColor(R.color.red_quwang));
            } else {
                textView.setTextColor(view.getResources().getColor(R.color.c_99));
            }

            textView.setText(categorySubItem.cat_name);
            simpleImageView.setImageURI(Uri.parse(categorySubItem.cat_img));
            // The listener field is read at click time, so a listener set after the grid is drawn
            // still receives clicks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.categoryClick(categorySubItem.cat_name,categorySubItem.link_url);
                    }
                }
            });
        }
        return view;
    }

    public void setClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The host implements this to open the tapped category from its title and URL.
     */
    public interface CategoryClickListener{
        public void categoryClick(String title,String url);
    }
}
