/*
 * Chooses UI variants from the template ids held in a TemplateEntity. The category id selects a
 * fragment class. The users and sites ids are appended to a resource base name, and the matching
 * R.layout or R.drawable field is found by reflection. createCategoryFragment and getDrawable read
 * the field directly, so they need setTemplate called first. getUserCenterLayoutId checks for null
 * and otherwise falls back to the default layout.
 */
package com.lordenor.qwapp.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.TemplateEntity;
import com.lordenor.qwapp.ui.categorys.CategoryFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryListFragment;
import com.lordenor.qwapp.ui.categorys.fragment.DiscoverHomeFragment;

import java.lang.reflect.Field;

public class TemplateManage {

    private TemplateEntity template;

    /**
     * Creates and keeps an empty TemplateEntity when none has been set; the other methods do not
     * go through this getter.
     */
    public TemplateEntity getTemplate() {
        if (null == template) {
            template = new TemplateEntity();
        }
        return template;
    }

    public void setTemplate(TemplateEntity template) {
        this.template = template;
    }

    private static TemplateManage manage;

    public static TemplateManage getInstance() {
        if (null == manage) {
            manage = new TemplateManage();
        }
        return manage;
    }

    // 按分类模板 id 创建分类页 Fragment
    public Fragment createCategoryFragment() {
        _BaseFragment fragment;
        // Any id other than 1, 2 or 3, including 0, gives CategoryFragment.
        switch (template.category_template_id) {
            case 0:
            default:
                fragment = new CategoryFragment();
                break;
            case 1:
                fragment = new DiscoverHomeFragment();
                break;
            case 2:
                fragment = new CategoryHomeFragment();
                break;
            case 3:
                fragment = new CategoryListFragment();
                break;
        }
        return fragment;
    }


    /**
     * user center
     */
    public int getUserCenterLayoutId(String name) {
        int id = R.layout.fragment_user_center;
        if (null != template) {

            // Id 0 keeps fragment_user_center; otherwise the field name is name, an underscore and
            // the id, so name x with id 2 looks up x_2, and the default is kept when that field is
            // missing.
            if (0 != template.users_template_id) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(name).append("_").append(template.users_template_id);
                try {
                    Field field = R.layout.class.getDeclaredField(buffer.toString());
                    field.setAccessible(true);
                    id = field.getInt(null);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return id;

    }

    public Drawable getDrawable(String name, Context context) {
        Drawable drawable = null;
        StringBuffer buffer = new StringBuffer();
        buffer.append(name);
        if (0 != template.sites_template_id) {
            // The suffix is capped at 2: id 1 gives name_1, id 3 or higher gives name_2, and id 0
            // uses the bare name.
            buffer.append("_").append(template.sites_template_id > 2 ? 2 : template.sites_template_id);
        }
        try {
            Field field = R.drawable.class.getDeclaredField(buffer.toString());
            field.setAccessible(true);
            int id = field.getInt(null);

            drawable = context.getResources().getDrawable(id);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null when no drawable field matches the built name.
        return drawable;
    }

}
