/*
 * Caches each row view's children in a SparseArray kept as the view's tag, so repeated get calls
 * for the same id skip findViewById; the tag must be unset or already hold such an array, or the
 * cast fails.
 */
package com.solnetro.doctor.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
    //提高ListView的性能
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view,int id){//这里的T表示此方法的声明中有一个类型参数T，即泛型方法
        //所有的视图的get次布局，再用于对getView（）里的每个控件进行findViewById()优化
        SparseArray<View> holder=(SparseArray<View>) view.getTag();
        if (holder==null){//如果小盒子没有
            holder=new SparseArray<View>();
            view.setTag(holder);//首次缓存，以后view就有了tag

        }
        View childView=holder.get(id);
        if (childView==null){
            childView=view.findViewById(id);//第一次findViewById()
            holder.put(id,childView);//相当于缓存控件
        }
        return (T) childView;


    }
}
