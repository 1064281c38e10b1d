/*
 * Wraps an inflated balloon layout in a clickable LinearLayout inside this frame. Tapping the
 * content hides the balloon, and setData shows it again and fills or hides the single title
 * TextView from an overlay item.
 */
package com.nordevex.maps;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.nordevex.R;

public class BalloonOverlayView extends FrameLayout {


    private LinearLayout layout;
    private TextView title;

    public BalloonOverlayView(Context context, int balloonBottomOffset) {

        super(context);

        // Horizontal padding is 10 px, and the bottom padding equals the caller's
        // balloonBottomOffset.
        setPadding(10, 0, 10, balloonBottomOffset);

        layout = new LinearLayout(context);
        layout.setVisibility(VISIBLE);


        layout.setClickable(true);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing layout as the root attaches the inflated views to it and returns layout itself,
        // so the click listener and the title lookup act on that container.
        View v = inflater.inflate(R.layout.maps_balloon_overlay, layout);
        v.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
            }
        });
        title = (TextView) v.findViewById(R.id.balloon_item_title);

        LayoutParams params = 
            new LayoutParams(
                    LayoutParams.WRAP_CONTENT, 
                    LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;

        addView(layout, params);
    }


    public void setData(OverlayItem item) {
        // Re-shown here because a tap may have left the container GONE.
        layout.setVisibility(VISIBLE);
        if (item.getTitle() != null) {
            title.setVisibility(VISIBLE);
            title.setText(item.getSnippet());
        } else {
            title.setVisibility(GONE);
        }
    }

}
