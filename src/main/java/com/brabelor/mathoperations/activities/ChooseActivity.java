/*
 * Acts as the top-level category menu: a vertical RecyclerView driven by ChooserAdapter, which is
 * given this activity. CategoryClicked routes a category name: "Maths" opens ChooseOperator
 * directly, and any other name shows a Learn/Play dialog. Learn goes through StartActivity to
 * AlphaNumber (ALPHA_NUMERIC 1 or 2) or ColorActivity. Play goes through StartActivityForPlay to
 * PlayAlphaNumeric or PlayColors. Names are matched case-insensitively, and a name with no match
 * opens nothing.
 */
package com.brabelor.mathoperations.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.adapter.ChooserAdapter;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;

public class ChooseActivity extends AppCompatActivity
{
    RecyclerView rvChoose;
    LinearLayoutManager linearLayoutManager;
    ChooserAdapter chooserAdapter;
    DataContainer dataContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        setupViews();

        // Logged in onCreate, so it counts creations of this screen rather than every time it is
        // shown.
        AnalyticsHelper.getInstance(ChooseActivity.this).TrackEvent("Category Screen", "Category Screen Started", "Category Screen Started", null);
    }

    private void setupViews()
    {
        dataContainer = DataContainer.getInstance();
        rvChoose = (RecyclerView)findViewById(R.id.choose_rv_categories);
        linearLayoutManager = new LinearLayoutManager(this);
        rvChoose.setLayoutManager(linearLayoutManager);

        chooserAdapter = new ChooserAdapter(this);
        rvChoose.setAdapter(chooserAdapter);
    }

    /**
     * The same strCategory string is carried into the dialog and finally matched in StartActivity
     * or StartActivityForPlay, so all three must agree on spelling, ignoring case. For example,
     * "numbers" opens the dialog, and Learn then opens AlphaNumber with extra 2.
     */
    public void CategoryClicked(String strCategory)
    {
        AnalyticsHelper.getInstance(ChooseActivity.this).TrackEvent("Category Screen", "Category Clicked : " + strCategory,"Category Clicked : " + strCategory, null);
        if(strCategory.equalsIgnoreCase("Maths"))
        {
            //Open Maths Activity
            Intent intent = new Intent(ChooseActivity.this, ChooseOperator.class);
            // Every launch from this screen uses the same three flags. CLEAR_TOP removes any
            // activities sitting above an existing instance of the target in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        else
        {
            ShowLearnPlayDialog(strCategory);
        }
    }

    /**
     * Dispatches Learn mode. The integer extra is what AlphaNumber reads to choose its list and
     * iCatId, so the values 1 and 2 must match its checks. The Colors branch sends no extra.
     */
    public void StartActivity(String strCategory)
    {
        //Open Requested Activity
        if(strCategory.equalsIgnoreCase("Alphabets"))
        {
            Intent intentAlpha = new Intent(ChooseActivity.this, AlphaNumber.class);
            intentAlpha.putExtra(Constants.ALPHA_NUMERIC,1);

            intentAlpha.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentAlpha);
        }
        else if(strCategory.equalsIgnoreCase("Numbers"))
        {
            Intent intentNumber = new Intent(ChooseActivity.this, AlphaNumber.class);
            intentNumber.putExtra(Constants.ALPHA_NUMERIC,2);
            intentNumber.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentNumber);
        }
        else if(strCategory.equalsIgnoreCase("Colors"))
        {
            Intent intentColor = new Intent(ChooseActivity.this, ColorActivity.class);
            intentColor.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentColor);
        }
    }

    private void ShowLearnPlayDialog(final String strCategory)
    {
        // A new dialog is built on each non-Maths tap and is not stored. Each listener closes over
        // this dialog instance and the given strCategory.
        final Dialog dialog = new Dialog(ChooseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background with no title bar lets the customdialog layout supply
        // the whole visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.customdialog);

        ImageView iv_Play = (ImageView)dialog.findViewById(R.id.custom_iv_play);
        ImageView iv_Learn = (ImageView)dialog.findViewById(R.id.custom_iv_learn);

        iv_Play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsHelper.getInstance(ChooseActivity.this).TrackEvent("Category Screen", "Play Clicked", "Play Clicked", null);
                StartActivityForPlay(strCategory);
                dialog.dismiss();
            }
        });
        iv_Learn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Learn starts the screen before logging, while Play logs before starting. Both
                // dismiss the dialog last, after startActivity has been called.
                StartActivity(strCategory);
                AnalyticsHelper.getInstance(ChooseActivity.this).TrackEvent("Category Screen", "Learn Clicked", "Learn Clicked", null);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Play-mode counterpart of StartActivity, using the same ALPHA_NUMERIC values: 1 for alphabets
     * and 2 for numbers. It is private and is reached only through the dialog's Play button.
     */
    private void StartActivityForPlay(String strCategory)
    {
        if(strCategory.equalsIgnoreCase("Alphabets"))
        {
            Intent intentPlayAlpha = new Intent(ChooseActivity.this, PlayAlphaNumeric.class);
            intentPlayAlpha.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Here the extra is added after setFlags, unlike the numbers branch. The order makes
            // no difference, since both calls only change the intent before it is sent.
            intentPlayAlpha.putExtra(Constants.ALPHA_NUMERIC,1);
            startActivity(intentPlayAlpha);
        }
        else if(strCategory.equalsIgnoreCase("Numbers"))
        {
            Intent intentPlayNumber = new Intent(ChooseActivity.this, PlayAlphaNumeric.class);
            intentPlayNumber.putExtra(Constants.ALPHA_NUMERIC,2);
            intentPlayNumber.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentPlayNumber);
        }
        else if(strCategory.equalsIgnoreCase("Colors"))
        {
            Intent intentPlayColor = new Intent(ChooseActivity.this, PlayColors.class);
            intentPlayColor.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentPlayColor);
        }
    }
}
