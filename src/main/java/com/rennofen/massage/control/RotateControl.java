/*
 * Hosts the anatomy layout and configures its RotationImageView with the path prefix
 * images/anatomy, the value 100 and four step indexes. Each time this view or an ancestor becomes
 * visible, it calls rotateNextStep(0) on that image view.
 */
package com.rennofen.massage.control;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennofen.massage.R;
import com.rennofen.massage.rotate.RotationImageView;

public class RotateControl extends RelativeLayout {
	private RotationImageView rotationImageView;

    public RotateControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initComponent(context);
        
        // This lookup must come after initComponent, because mainImageView exists only once the
        // layout has been added.
        rotationImageView = (RotationImageView)findViewById(R.id.mainImageView);
        
        int[] steps = {0, 49, 99, 149};
        
        Resources res = getResources();
        res.getIdentifier("anatomy001", "drawable", context.getPackageName());
        
        rotationImageView.initialize("images/anatomy", 100, steps);
    }
    
    private void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context); 
        View v = inflater.inflate(R.layout.anatomy, null, false);
        
        addView(v);
	}
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	super.onVisibilityChanged(changedView, visibility);
    	if (visibility==View.VISIBLE) {
    		rotationImageView.rotateNextStep(0);
    	}
    }
}
