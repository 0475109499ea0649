/*
 * Binds Menu entries to cells and forwards taps to the owning MenuFragment2. An entry with a name
 * shows its icon and name, and a tap reports its position and entry through onMenuClick. Nameless
 * entries act as blank filler cells. The list passed to the constructor is both the data shown and
 * the list the click handler indexes.
 */
package com.evrolix.zhongxin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.Menu;
import com.evrolix.zhongxin.fragment.MenuFragment2;

import java.util.List;

/**
 * 菜单页的适配器
 */
public class MenuAdapter extends HeaderFooterAdapter<Menu> {

    private MenuFragment2 listener;
    /**
     * This is the same list the base adapter displays, and the click handler reads from it by the
     * stored position.
     */
    private List<Menu> menus;

    public MenuAdapter(MenuFragment2 callback, List<Menu> menus) {
        super(callback.getContext(), menus);
        listener = callback;
        this.menus = menus;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, final Menu menu) {
        ImageView imgIcon = holder.findView(R.id.menu_iv_icon);
        // A menu with a null name is an empty cell: its icon, name and click listener are cleared,
        // so a recycled row opens nothing.
        if(menu.getName()==null){
            imgIcon.setImageBitmap(null);
            holder.setText2(R.id.menu_tv_name, "");
            holder.itemView.setOnClickListener(null);

        }else {
            imgIcon.setImageResource(menu.getIcon());
            holder.setText2(R.id.menu_tv_name, menu.getName());
            // The position is stored as the view's tag so the listener reads the index from the
            // view when clicked: a cell bound at position 2 calls onMenuClick(2, menus.get(2)).
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    listener.onMenuClick(index, menus.get(index));
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recyclerview_menu;
    }

}
