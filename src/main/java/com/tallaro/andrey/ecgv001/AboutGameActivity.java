/*
 * Shows the game rules screen. onCreate loads the rule texts and the screen size class, fills
 * eleven text views with rule paragraphs and draws ten sample cards as HTML on buttons. Each card
 * comes from six parallel 60-entry tables indexed by card number, which ShowCard joins into one
 * markup string. The layout of that string depends on the screen size class and on tab padding
 * derived from density. Because ShowCard reads ScreenSizeTipe and CardCorrector,
 * GetScreenSizesAndPutCardSizes must run before any card is shown. The eleventh button closes the
 * screen, and the back key either pops a fragment or asks where to go.
 */
package com.tallaro.andrey.ecgv001;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutGameActivity extends Activity implements View.OnClickListener{
    Button RulesCardButton11;

    /**
     * Scratch holder for the last markup built; onCreate reuses it for the close button's text
     * after all cards are drawn.
     */
    public String ButtonString;
    /**
     * ScreenSizeTipe is 1 for small, 2 for normal, 3 for large and 4 for extra-large layouts, and
     * stays 0 when none match, in which case ShowCard keeps its default markup. DensityInt is the
     * truncated display density, never below 1.
     */
    public int DeckSize, DensityInt, ScreenSizeTipe, cards_width;
    /**
     * CardCorrector is the run of tabs between a card's level and short name; it is set only for
     * normal and large screens, the only branches of ShowCard that read it. RulesTextStrings holds
     * the 26 rule paragraphs.
     */
    public String CardCorrector, RulesTextStrings[];

    /**
     * The card tables are parallel, 60 entries each, indexed by card number 0 to 59. Names come in
     * six groups of ten: GDP 0-9, GR 10-19, GS 20-29, TR 30-39, CBR 40-49, GD 50-59. This default
     * variant pads two-letter names with a tab on both sides.
     */
    public String [] ShortCardName = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t",
            "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t",
            "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t"};

    /**
     * Unpadded names for small, normal and large screens, where fixed tabs or CardCorrector
     * provide the spacing.
     */
    public String [] ShortCardNameSmall = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "GR", "GR", "GR", "GR", "GR", "GR", "GR", "GR", "GR", "GR",
            "GS", "GS", "GS", "GS", "GS", "GS", "GS", "GS", "GS", "GS",
            "TR", "TR", "TR", "TR", "TR", "TR", "TR", "TR", "TR", "TR",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "GD", "GD", "GD", "GD", "GD", "GD", "GD", "GD", "GD", "GD"};

    /**
     * Top corner line on extra-large screens: two-letter names get a leading tab; the bottom line
     * uses the trailing-tab table below.
     */
    public String [] ShortCardNameXlargeTop = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR",
            "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS",
            "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD"};

    public String [] ShortCardNameXlargeBottom = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t",
            "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t",
            "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t"};

    /**
     * The embedded <br> tags become line breaks because the card text goes through Html.fromHtml.
     */
    public String [] LongCardName = {
            "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product",
            "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product",

            "Government revenue<br>", "Government revenue<br>", "Government revenue<br>", "Government revenue<br>", "Government revenue<br>",
            "Government revenue<br>", "Government revenue<br>", "Government revenue<br>", "Government revenue<br>", "Government revenue<br>",

            "Government spending<br>", "Government spending<br>", "Government spending<br>", "Government spending<br>", "Government spending<br>",
            "Government spending<br>", "Government spending<br>", "Government spending<br>", "Government spending<br>", "Government spending<br>",

            "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>",
            "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>",

            "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates",
            "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates",

            "Government debt<br>", "Government debt<br>", "Government debt<br>", "Government debt<br>", "Government debt<br>",
            "Government debt<br>", "Government debt<br>", "Government debt<br>", "Government debt<br>", "Government debt<br>"
    };

    /**
     * Direction flips every five entries, so in each group of ten, offsets 0-4 are Down and 5-9
     * are Up.
     */
    public String [] UpAndDown = {"Down", "Down", "Down", "Down", "Down",
            "Up", "Up", "Up", "Up", "Up",
            "Down", "Down", "Down", "Down", "Down",
            "Up", "Up", "Up", "Up", "Up",
            "Down", "Down", "Down", "Down", "Down",
            "Up", "Up", "Up", "Up", "Up",
            "Down", "Down", "Down", "Down", "Down",
            "Up", "Up", "Up", "Up", "Up",
            "Down", "Down", "Down", "Down", "Down",
            "Up", "Up", "Up", "Up", "Up",
            "Down", "Down", "Down", "Down", "Down",
            "Up", "Up", "Up", "Up", "Up"};

    /**
     * Level cycles 1 to 5, so card n has level n % 5 + 1; for example, card 32 gives 32 % 5 + 1 =
     * 3.
     */
    public int [] LevelCards = { 1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5,
            1, 2, 3, 4, 5};

    /**
     * Score is level times a group weight: 6 for GDP, 5 GR, 4 GS, 3 TR, 2 CBR, 1 GD. GDP and GR
     * are negative when Down and positive when Up; the other four groups are the reverse. For
     * example, card 32 is TR, level 3, Down, so 3 × 3 = 9.
     */
    public int [] ScoreCards = {-6, -12, -18, -24, -30,
            6, 12, 18, 24, 30,
            -5, -10, -15, -20, -25,
            5, 10, 15, 20, 25,
            4, 8, 12, 16, 20,
            -4, -8, -12, -16, -20,
            3, 6, 9, 12, 15,
            -3, -6, -9, -12, -15,
            2, 4, 6, 8, 10,
            -2, -4, -6, -8, -10,
            1, 2, 3, 4, 5,
            -1, -2, -3, -4, -5};

    /**
     * CardNumber must be 0 to 59 or the table lookups throw; PlaceNumber 1 to 11 picks the target
     * button.
     */
    public void ShowCard(int CardNumber, int PlaceNumber){

        // Default layout: a corner line, the long name, direction and score, then a repeat of the
        // corner line.
        ButtonString = "<small>"+LevelCards[CardNumber]+"\t\t\t\t"+ShortCardName[CardNumber]
                +"\t\t\t\t"+LevelCards[CardNumber]+"<br><br></small>"
                +LongCardName[CardNumber]+"<br><small>"+UpAndDown[CardNumber]+"<br> Score: "+ScoreCards[CardNumber]+"\n\n<br><br>"+
                LevelCards[CardNumber]+"\t\t\t\t"+ShortCardName[CardNumber]+"\t\t\t\t"+LevelCards[CardNumber]+"</small>";

        // Each later branch replaces ButtonString, and at most one matches. Small screens get only
        // the top corner line.
        if(ScreenSizeTipe == 1)
            ButtonString = "<small>"+LevelCards[CardNumber]+"\t\t"+ShortCardNameSmall[CardNumber]
                    +"<br><br></small>"
                    +LongCardName[CardNumber]+"<br><small>"+UpAndDown[CardNumber]+"<br> Score: "+ScoreCards[CardNumber];
        // Normal screens put CardCorrector between level and name on top, and between name and
        // level on the bottom, so the bottom line is reversed. For example, card 5 at density 2
        // gives "1", four tabs, "GDP" on top and "GDP", four tabs, "1" on the bottom.
        if(ScreenSizeTipe == 2)
            ButtonString = "<small>"+LevelCards[CardNumber]+CardCorrector+ShortCardNameSmall[CardNumber]
                    +"<br><br></small>"
                    +LongCardName[CardNumber]+"<br><small>"+UpAndDown[CardNumber]+"<br> Score: "+ScoreCards[CardNumber]+"<br><br>"+ShortCardNameSmall[CardNumber]+CardCorrector+
                    LevelCards[CardNumber]+"</small>";

        // Large screens use exactly the same markup as normal ones.
        if(ScreenSizeTipe == 3)
            ButtonString = "<small>"+LevelCards[CardNumber]+CardCorrector+ShortCardNameSmall[CardNumber]
                    +"<br><br></small>"
                    +LongCardName[CardNumber]+"<br><small>"+UpAndDown[CardNumber]+"<br> Score: "+ScoreCards[CardNumber]+"<br><br>"+ShortCardNameSmall[CardNumber]+CardCorrector+
                    LevelCards[CardNumber]+"</small>";

        // Extra-large screens use three fixed tabs plus the top and bottom name tables instead of
        // CardCorrector.
        if(ScreenSizeTipe == 4)
            ButtonString = "<small>"+LevelCards[CardNumber]+"\t\t\t"+ShortCardNameXlargeTop[CardNumber]
                    +"<br><br></small>"
                    +LongCardName[CardNumber]+"<br><small>"+UpAndDown[CardNumber]+"<br> Score: "+ScoreCards[CardNumber]+"\n\n<br><br>"+
                    ShortCardNameXlargeBottom[CardNumber]+"\t\t\t"+LevelCards[CardNumber]+"</small>";





        // Any PlaceNumber outside 1 to 11 leaves this lookup of the PlayCard view in place.
        Button ShowedCard = findViewById(R.id.PlayCard);
        if(PlaceNumber == 1) ShowedCard = findViewById(R.id.RulesCardButton1);
        if(PlaceNumber == 2) ShowedCard = findViewById(R.id.RulesCardButton2);
        if(PlaceNumber == 3) ShowedCard = findViewById(R.id.RulesCardButton3);
        if(PlaceNumber == 4) ShowedCard = findViewById(R.id.RulesCardButton4);
        if(PlaceNumber == 5) ShowedCard = findViewById(R.id.RulesCardButton5);
        if(PlaceNumber == 6) ShowedCard = findViewById(R.id.RulesCardButton6);
        if(PlaceNumber == 7) ShowedCard = findViewById(R.id.RulesCardButton7);
        if(PlaceNumber == 8) ShowedCard = findViewById(R.id.RulesCardButton8);
        if(PlaceNumber == 9) ShowedCard = findViewById(R.id.RulesCardButton9);
        if(PlaceNumber == 10) ShowedCard = findViewById(R.id.RulesCardButton10);
        if(PlaceNumber == 11) ShowedCard = findViewById(R.id.RulesCardButton11);

        ShowedCard.setTextColor(getResources().getColor(R.color.light_table));
        // Html.fromHtml turns the <small> and <br> tags into styled text.
        ShowedCard.setText(Html.fromHtml(ButtonString));
        ShowedCard.setEnabled(true);
    }

    /**
     * Sets DensityInt, ScreenSizeTipe and CardCorrector, which ShowCard reads.
     */
    public void GetScreenSizesAndPutCardSizes(){
        float density  = getResources().getDisplayMetrics().density;
        // Density is truncated, not rounded. For example 1.5 becomes 1, 2.625 becomes 2 and 3.5
        // becomes 3. A density of 0.75 becomes 0, which is taken as 1.
        DensityInt = (int)density;
        if (DensityInt == 0) DensityInt = 1;

        // Masking screenLayout with SIZE_MASK leaves only the size bucket. The four tests compare
        // against distinct constants, so at most one of them sets ScreenSizeTipe.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL) {ScreenSizeTipe = 1;
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {ScreenSizeTipe = 2;
            //Card padding depends on screen density
            if (DensityInt == 1) CardCorrector = "\t\t\t";
            if (DensityInt == 2) CardCorrector = "\t\t\t\t";
            if (DensityInt == 3) CardCorrector = "\t\t\t\t\t\t\t\t";
            // Densities of 4 and above get six tabs, fewer than the eight used at density 3.
            if (DensityInt > 3) CardCorrector = "\t\t\t\t\t\t";
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {ScreenSizeTipe = 3;
            //Card padding depends on screen density
            if (DensityInt == 1) CardCorrector = "\t\t\t";
            if (DensityInt == 2) CardCorrector = "\t\t\t\t";
            if (DensityInt == 3) CardCorrector = "\t\t\t\t\t\t\t\t";
            if (DensityInt > 3) CardCorrector = "\t\t\t\t\t\t";
        }

        // No CardCorrector here, because ShowCard's extra-large branch uses fixed tabs.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) ScreenSizeTipe = 4;
    }

    public void GetArrayFromResources(){
        Resources res = getResources();
        DeckSize = res.getInteger(R.integer.deck_size);
        // Sized for Rules1 to Rules26; onCreate reads indexes 0 to 25.
        RulesTextStrings = new String[26];
        RulesTextStrings[0] = res.getString(R.string.Rules1);
        RulesTextStrings[1] = res.getString(R.string.Rules2);
        RulesTextStrings[2] = res.getString(R.string.Rules3);
        RulesTextStrings[3] = res.getString(R.string.Rules4);
        RulesTextStrings[4] = res.getString(R.string.Rules5);
        RulesTextStrings[5] = res.getString(R.string.Rules6);
        RulesTextStrings[6] = res.getString(R.string.Rules7);
        RulesTextStrings[7] = res.getString(R.string.Rules8);
        RulesTextStrings[8] = res.getString(R.string.Rules9);
        RulesTextStrings[9] = res.getString(R.string.Rules10);
        RulesTextStrings[10] = res.getString(R.string.Rules11);
        RulesTextStrings[11] = res.getString(R.string.Rules12);
        RulesTextStrings[12] = res.getString(R.string.Rules13);
        RulesTextStrings[13] = res.getString(R.string.Rules14);
        RulesTextStrings[14] = res.getString(R.string.Rules15);
        RulesTextStrings[15] = res.getString(R.string.Rules16);
        RulesTextStrings[16] = res.getString(R.string.Rules17);
        RulesTextStrings[17] = res.getString(R.string.Rules18);
        RulesTextStrings[18] = res.getString(R.string.Rules19);
        RulesTextStrings[19] = res.getString(R.string.Rules20);
        RulesTextStrings[20] = res.getString(R.string.Rules21);
        RulesTextStrings[21] = res.getString(R.string.Rules22);
        RulesTextStrings[22] = res.getString(R.string.Rules23);
        RulesTextStrings[23] = res.getString(R.string.Rules24);
        RulesTextStrings[24] = res.getString(R.string.Rules25);
        RulesTextStrings[25] = res.getString(R.string.Rules26)+"\n"+res.getString(R.string.Copyright);

    }

     @Override
     public void onBackPressed() {
        // With more than one fragment back stack entry, back pops one immediately; with one or
        // none, the confirmation dialog appears instead.
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 1) fm.popBackStackImmediate();
        else {

            // Because the dialog is not cancelable, the back key and outside taps do not dismiss
            // it; one of the three buttons must be chosen. The neutral button has a null listener,
            // so it only closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage("Are you really want leave this page?")
                    .setCancelable(false)
                    .setPositiveButton("Yes, close\nprogram", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(AboutGameActivity.this, StartActivity.class);
                            // CLEAR_TOP removes the activities above an existing StartActivity in
                            // the task, including this one, and the extra passes the finish flag
                            // to it.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("finish", true);
                            startActivity(i);

                        }
                    })
                    .setNeutralButton("No!\n:-)", null)
                    .setNegativeButton("Yes, go to\nmenu", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Closes only this screen, returning to the activity below it.
                            finish();
                        }
                    })
                    .show();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_game);

        // Both must run before the text views and cards below are filled: the first provides the
        // rule strings, the second the layout values ShowCard reads.
        GetArrayFromResources();
        GetScreenSizesAndPutCardSizes();

        TextView RulesTextView1 = findViewById(R.id.RulesTextView1);
        TextView RulesTextView2 = findViewById(R.id.RulesTextView2);
        TextView RulesTextView3 = findViewById(R.id.RulesTextView3);
        TextView RulesTextView4 = findViewById(R.id.RulesTextView4);
        TextView RulesTextView5 = findViewById(R.id.RulesTextView5);
        TextView RulesTextView6 = findViewById(R.id.RulesTextView6);
        TextView RulesTextView7 = findViewById(R.id.RulesTextView7);
        TextView RulesTextView8 = findViewById(R.id.RulesTextView8);
        TextView RulesTextView9 = findViewById(R.id.RulesTextView9);
        TextView RulesTextView10 = findViewById(R.id.RulesTextView10);
        TextView RulesTextView11 = findViewById(R.id.RulesTextView11);

        RulesTextView1.setText(RulesTextStrings[0]+"\n"+RulesTextStrings[1]+"\n"+RulesTextStrings[2]);
        RulesTextView2.setText(RulesTextStrings[3]);
        RulesTextView3.setText(RulesTextStrings[4]);
        RulesTextView4.setText(RulesTextStrings[5]);
        RulesTextView5.setText(RulesTextStrings[6]);
        RulesTextView6.setText(RulesTextStrings[7]);
        RulesTextView7.setText(RulesTextStrings[8]+"\n"+RulesTextStrings[9]);
        RulesTextView8.setText(RulesTextStrings[10]);
        RulesTextView9.setText(RulesTextStrings[11]+"\n"+RulesTextStrings[12]+"\n"+RulesTextStrings[13]+"\n"+RulesTextStrings[14]+"\n"+RulesTextStrings[15]+"\n"+RulesTextStrings[16]+"\n"+RulesTextStrings[17]+"\n"+RulesTextStrings[18]);
        RulesTextView10.setText(RulesTextStrings[19]);
        RulesTextView11.setText(RulesTextStrings[20]+"\n"+RulesTextStrings[21]+"\n"+RulesTextStrings[22]+"\n"+RulesTextStrings[23]+"\n"+RulesTextStrings[24]+"\n"+RulesTextStrings[25]);

        // Places 1 to 6 show the first Up card of each group, all level 1: for example, card 15 is
        // GR, Up, score 5, and card 55 is GD, Up, score -1. Places 7 to 10 show mixed cases: card
        // 9 is GDP level 5 Up 30, card 32 is TR level 3 Down 9, card 41 is CBR level 2 Down 4,
        // card 59 is GD level 5 Up -5.
        ShowCard(5, 1);
        ShowCard(15, 2);
        ShowCard(25, 3);
        ShowCard(35, 4);
        ShowCard(45, 5);
        ShowCard(55, 6);
        ShowCard(9, 7);
        ShowCard(32, 8);
        ShowCard(41, 9);
        ShowCard(59, 10);

        // Button 11 gets text from resources and a close handler instead of a card.
        RulesCardButton11 = findViewById(R.id.RulesCardButton11);
        RulesCardButton11.setEnabled(true);
        RulesCardButton11.setTextColor(getResources().getColor(R.color.light_table));
        ButtonString = getString(R.string.RulesBackButton);
        RulesCardButton11.setText(Html.fromHtml(ButtonString));
        RulesCardButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Button 11 uses its own anonymous listener, so this method has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
