/*
 * Compound view that inflates country_of_practice_layout into itself and shows a country name
 * beside a flag image. Every constructor calls init, so the child references exist before
 * setCountry or hideCountry runs. Hiding sets only the inner country_layout to GONE, not this
 * view.
 */
package com.sylavel.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.constants.SylavelConstants;

public class CountryOfPracticeLayout extends LinearLayout {

    private ImageView countryImage;
    private TextView countryTitle;
    private LinearLayout layout;

    public CountryOfPracticeLayout(Context context) {
        super(context);
        init();
    }

    public CountryOfPracticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryOfPracticeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.country_of_practice_layout, this);
        countryImage = (ImageView) findViewById(R.id.country_image);
        countryTitle = (TextView) findViewById(R.id.country_title);
        layout = (LinearLayout) findViewById(R.id.country_layout);
    }

    public void setCountry(String title, int resID) {
        // An empty title or a NO_COUNTRY resource hides the row instead of showing partial data.
        if(title.isEmpty() || resID == SylavelConstants.NO_COUNTRY){
            hideCountry();

        } else {
            layout.setVisibility(View.VISIBLE);
            this.setTitle(title);
            this.setFlag(resID);
        }
    }

    public void hideCountry(){
        layout.setVisibility(View.GONE);
    }

    private void setTitle(String title) {
        this.countryTitle.setText(title);
    }

    /**
     * Public, so it can be called on its own; NO_COUNTRY clears the image with a null bitmap.
     */
    public void setFlag(int resID) {
        if(resID != SylavelConstants.NO_COUNTRY){
            this.countryImage.setImageResource(resID);
        } else {
            this.countryImage.setImageBitmap(null);
        }
    }
}
