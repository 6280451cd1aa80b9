/*
 * Fills a menu layout with one square thumbnail per drawable id, and each thumbnail reports its
 * own drawable id to the EffectSelectListener when tapped.
 */
package com.km.tatooonphoto.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.tatooonphoto.R;
import com.km.tatooonphoto.listener.EffectSelectListener;

import java.util.ArrayList;

public class UtilUIEffectMenu {
	public static ArrayList<ImageView> shapeViews = new ArrayList<ImageView>();
	static public void loadEffects(final Context context,LinearLayout menu,final EffectSelectListener listener,final int[] stickersId){
		// Every thumbnail uses this one dimension for both width and height, so each item is
		// square.
		final int height = (int) context.getResources().getDimension(R.dimen.texture_view_size);
		// A null menu still builds and wires every view, but none of them is attached anywhere.
		if(menu!=null)
		menu.removeAllViewsInLayout();
		for(int i=0;i<stickersId.length;i++){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height,height);
			params.setMargins(5, 10, 5, 10);
			final ImageView imageView	= new ImageView(context);
			imageView.setLayoutParams(params);
			imageView.setImageResource(stickersId[i]);
			// The view id is set to the drawable id so the click handler can pass that id back
			// through getId().
			imageView.setId(stickersId[i]);
			imageView.setTag(""+i);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onTattoo(imageView.getId());
				}
			});
			if(menu!=null)
			menu.addView(imageView);
		}	
	}
}
