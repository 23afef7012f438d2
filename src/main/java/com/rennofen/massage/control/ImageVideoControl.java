/*
 * A thumbnail tile for one technique. The constructor inflates the imagevideo layout, stores the
 * name, value, loop count and type, then shows a drawable found by name along with the name and
 * count as text. setSelectedImage toggles a 3dp padding around the image to mark the tile as
 * selected.
 */
package com.rennofen.massage.control;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennofen.massage.R;

public class ImageVideoControl extends LinearLayout {
	
	public String Name;
	public String Value;
	public int Loop;
	public String Type;
	
	private ImageView mImageView;
	private boolean mIsSelect = false;
	
	public ImageVideoControl(Context context, String name, String value, String loop) {
		super(context);
		
		initComponent(context);
		
		Name = name;
		Value = value;
		// Last character is the type, the rest is the loop count
		Loop = Integer.parseInt(loop.substring(0, loop.length()-1));
		Type = loop.substring(loop.length()-1).toLowerCase();
		
		Resources res = context.getResources();
        // The drawable is looked up at runtime by the lowercased value plus "thumb", so a value of
        // "Foo" needs a drawable named foothumb.
        int resourceId = res.getIdentifier(Value.toLowerCase() + "thumb", "drawable", context.getPackageName());
        
        mImageView = (ImageView)findViewById(R.id.imageView);
        mImageView.setImageResource(resourceId);
        
        TextView txtName = (TextView) this.findViewById(R.id.txtName);
        txtName.setText(Name);
        
        TextView txtLoop = (TextView) this.findViewById(R.id.txtLoop);
        txtLoop.setText(Integer.toString(Loop));
	}
	
	public boolean getSelectedImage() {
		return mIsSelect;
	}
	
	public void setSelectedImage(boolean select) {
		mIsSelect = select;
		
		if(mIsSelect) {
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()); // 3dp
			findViewById(R.id.layoutImage).setPadding(margin, margin, margin, margin);
		} else {
			findViewById(R.id.layoutImage).setPadding(0, 0, 0, 0);
		}
	}
	
	private void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context); 
        View v = inflater.inflate(R.layout.imagevideo, null, false);
        
        addView(v);
	}	
}
