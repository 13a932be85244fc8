/*
 * Runs one game of a card game in which a shuffled deck of economic cards sits in an int array,
 * and slots 60 to 65 of that same array carry the turn state. onCreate takes the array and a
 * save-slot number from the launching intent. GetScreenSizesAndPutCardSizes binds the buttons and
 * fits the layout, and StartNewGame then unpacks the state and draws every card through ShowCard.
 * Each click goes to StandardStep, which scores a turn and draws two cards; when the deck runs out
 * it ends the game, ranks the score with SaveScore and offers a new game. saveText writes the
 * array back into numbered SharedPreferences slots when a new game starts and when the activity is
 * destroyed.
 */
package com.tallaro.andrey.ecgv001;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Keeps all game state in public fields shared by the methods below, and is its own click listener
 * for the three hand buttons and the face-up button.
 */
public class GameScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Display density truncated to an int and raised to at least 1; the code uses it to convert
     * between pixels and dp. A density of 2.625 gives 2, and 0.75 gives 1.
     */
    public int DensityInt;
    public int CardWidthPixels;
    public int ScreenWidthPixels;
    /**
     * Set to 1 to 4 for small, normal, large and xlarge screen layouts. It stays 0 for any other
     * size, and ShowCard then keeps its default card text.
     */
    public int ScreenSizeTipe;

    public int cards_width, cards_height;
    public String ButtonString;
    public int DeckSize;
    public int SharedPreferencesArraySize;
    public int SharedPrefSize;
    /**
     * Entries 0 to DeckSize-1 are card ids that index the card tables below, and entries 60 to 65
     * hold the saved turn state. The code writes index 65, so the array needs at least 66 entries.
     */
    public int[] ThisGameCards;
    public int GameScore;
    /**
     * FirstPlayerCard, SecondPlayerCard, ThirdPlayerCard and ThisCardIsPlayingNow hold positions
     * in ThisGameCards, not card ids. The card id is ThisGameCards[position].
     */
    public int FirstPlayerCard;
    public int SecondPlayerCard;
    public int ThirdPlayerCard;
    public int ThisCardIsPlayingNow;
    /**
     * The position of the next card to draw. It starts at 4 because positions 0 to 3 are dealt,
     * and each turn adds 2.
     */
    public int DeckPosition;
    public int CardInDeck;
    /**
     * The 0-based place that SaveScore gave this score in the top-score list. SharedPrefSize+1
     * means the score was not placed.
     */
    public int NumberInScore;
    public int TextCorrectorSizes;
    /**
     * The save slot this game was loaded from. SharedPrefSize+1 marks a new game, which saveText
     * inserts at slot 0 and which pushes the older slots down.
     */
    public int ThisGameNumber;

    public String ThisGameCardsDeck;
    /**
     * The card tables are parallel and indexed by card id 0 to 59. Each block of ten ids is one
     * term: ids 0 to 4 are "Down" at levels 1 to 5, and ids 5 to 9 are "Up" at levels 1 to 5.
     * These short-name variants differ only in their tab padding for each screen size.
     */
    public String[] ShortCardName = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t", "\tGR\t",
            "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t", "\tGS\t",
            "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t", "\tTR\t",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t", "\tGD\t"};

    public String[] ShortCardNameSmall = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "GR", "GR", "GR", "GR", "GR", "GR", "GR", "GR", "GR", "GR",
            "GS", "GS", "GS", "GS", "GS", "GS", "GS", "GS", "GS", "GS",
            "TR", "TR", "TR", "TR", "TR", "TR", "TR", "TR", "TR", "TR",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "GD", "GD", "GD", "GD", "GD", "GD", "GD", "GD", "GD", "GD"};

    public String[] ShortCardNameXlargeTop = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR", "\tGR",
            "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS", "\tGS",
            "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR", "\tTR",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD", "\tGD"};

    public String[] ShortCardNameXlargeBottom = {"GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP", "GDP",
            "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t", "GR\t",
            "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t", "GS\t",
            "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t", "TR\t",
            "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR", "CBR",
            "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t", "GD\t"};

    /**
     * Long names hold HTML line breaks, because ShowCard passes the text through Html.fromHtml.
     */
    public String[] LongCardName = {"Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product",
            "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product",
            "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product", "Gross Domestic Product",
            "Government revenue<br>", "Government revenue<br>", "Government revenue<br>",
            "Government revenue<br>", "Government revenue<br>", "Government revenue<br>",
            "Government revenue<br>", "Government revenue<br>", "Government revenue<br>", "Government revenue<br>",
            "Government spending<br>", "Government spending<br>", "Government spending<br>",
            "Government spending<br>", "Government spending<br>", "Government spending<br>",
            "Government spending<br>", "Government spending<br>", "Government spending<br>", "Government spending<br>",
            "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>",
            "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>", "Tax<br>rates<br>",
            "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates",
            "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates",
            "Central<br>bank<br>rates", "Central<br>bank<br>rates", "Central<br>bank<br>rates",
            "Central<br>bank<br>rates",
            "Government debt<br>", "Government debt<br>", "Government debt<br>",
            "Government debt<br>", "Government debt<br>", "Government debt<br>",
            "Government debt<br>", "Government debt<br>", "Government debt<br>", "Government debt<br>"};

    public String[] UpAndDown = {"Down", "Down", "Down", "Down", "Down",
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

    public int[] LevelCards = {1, 2, 3, 4, 5,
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
     * The score equals the level times a per-term factor: 6 for GDP, 5 for government revenue, 4
     * for spending, 3 for tax, 2 for central bank rates and 1 for debt. The sign flips between
     * Down and Up. For example, id 0 (GDP, Down, level 1) scores -6 and id 24 (spending, Down,
     * level 5) scores 20.
     */
    public int[] ScoreCards = {-6, -12, -18, -24, -30,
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
     * A tab run placed between the level and the short name on small to large screens. Its length
     * is chosen from DensityInt.
     */
    public String CardCorrector;
    /**
     * Set when the last card has been played. saveText reads it to decide whether to save the game
     * or to clear its slot.
     */
    public boolean GameEnded;
    public int l;
    public String PreferencesNameFile;

    /**
     * Holds the saved games as "Game<n>"/"GameDate<n>" and the top scores as
     * "Score<n>"/"ScoreDate<n>", for n from 0 to SharedPrefSize-1.
     */
    SharedPreferences SharedDecksAndGames;

    Button FirstCard, SecondCard, ThirdCard, Deck, PlayCard, Score;

    /**
     * CardNumber is a position in ThisGameCards, so the card id is ThisGameCards[CardNumber].
     * PlaceNumber 1 to 3 selects a hand button, and any other value selects the face-up PlayCard
     * button.
     */
    public void ShowCard(int CardNumber, int PlaceNumber) {

        // This is the default layout. It survives only when ScreenSizeTipe matches none of 1 to 4;
        // otherwise one of the branches below replaces it.
        ButtonString = "<small>" + LevelCards[ThisGameCards[CardNumber]] + "\t\t\t\t" + ShortCardName[ThisGameCards[CardNumber]]
                + "\t\t\t\t" + LevelCards[ThisGameCards[CardNumber]] + "<br><br></small>"
                + LongCardName[ThisGameCards[CardNumber]] + "<br><small>" + UpAndDown[ThisGameCards[CardNumber]] + "<br> Score: " + ScoreCards[ThisGameCards[CardNumber]] + "\n\n<br><br>"
                + LevelCards[ThisGameCards[CardNumber]] + "\t\t\t\t" + ShortCardName[ThisGameCards[CardNumber]] + "\t\t\t\t"
                + LevelCards[ThisGameCards[CardNumber]] + "</small>";

        if ((ScreenSizeTipe) == 1) {
            // The small-screen layout drops the bottom row of the card and uses a fixed two-tab
            // gap instead of CardCorrector.
            ButtonString = "<small>" + LevelCards[ThisGameCards[CardNumber]] + "\t\t" + ShortCardNameSmall[ThisGameCards[CardNumber]]
                    + "<br><br></small>" + LongCardName[ThisGameCards[CardNumber]]
                    + "<br><small>" + UpAndDown[ThisGameCards[CardNumber]] + "<br> Score: " + ScoreCards[ThisGameCards[CardNumber]];
        }

        if ((ScreenSizeTipe) == 2) {
            ButtonString = "<small>" + LevelCards[ThisGameCards[CardNumber]] + CardCorrector + ShortCardNameSmall[ThisGameCards[CardNumber]]
                    + "<br><br></small>" + LongCardName[ThisGameCards[CardNumber]]
                    + "<br><small>" + UpAndDown[ThisGameCards[CardNumber]] + "<br> Score: " + ScoreCards[ThisGameCards[CardNumber]]
                    + "<br><br>" + ShortCardNameSmall[ThisGameCards[CardNumber]] + CardCorrector + LevelCards[ThisGameCards[CardNumber]] + "</small>";
        }

        if ((ScreenSizeTipe) == 3) {
            ButtonString = "<small>" + LevelCards[ThisGameCards[CardNumber]] + CardCorrector + ShortCardNameSmall[ThisGameCards[CardNumber]]
                    + "<br><br></small>" + LongCardName[ThisGameCards[CardNumber]]
                    + "<br><small>" + UpAndDown[ThisGameCards[CardNumber]] + "<br> Score: " + ScoreCards[ThisGameCards[CardNumber]] + "<br><br>"
                    + ShortCardNameSmall[ThisGameCards[CardNumber]] + CardCorrector + LevelCards[ThisGameCards[CardNumber]] + "</small>";
        }

        if ((ScreenSizeTipe) == 4) {
            ButtonString = "<small>" + LevelCards[ThisGameCards[CardNumber]] + "\t\t\t" + ShortCardNameXlargeTop[ThisGameCards[CardNumber]]
                    + "<br><br></small>" + LongCardName[ThisGameCards[CardNumber]]
                    + "<br><small>" + UpAndDown[ThisGameCards[CardNumber]] + "<br> Score: " + ScoreCards[ThisGameCards[CardNumber]] + "\n\n<br><br>"
                    + ShortCardNameXlargeBottom[ThisGameCards[CardNumber]] + "\t\t\t" + LevelCards[ThisGameCards[CardNumber]] + "</small>";
        }

        // The method starts from PlayCard so that place 0, or any value outside 1 to 3, draws the
        // face-up card.
        Button ShowedCard = findViewById(R.id.PlayCard);
        if (PlaceNumber == 1) {
            ShowedCard = findViewById(R.id.FirstCard);
        }
        if (PlaceNumber == 2) {
            ShowedCard = findViewById(R.id.SecondCard);
        }
        if (PlaceNumber == 3) {
            ShowedCard = findViewById(R.id.ThirdCard);
        }

        ShowedCard.setText (Html.fromHtml (ButtonString));

    }

    // The slots after the 60 cards hold the saved game state
    public void SetCardsFromArray() {

        GameScore = ThisGameCards[65];
        DeckPosition = ThisGameCards[64];
        FirstPlayerCard = ThisGameCards[63];
        SecondPlayerCard = ThisGameCards[62];
        ThirdPlayerCard = ThisGameCards[61];
        ThisCardIsPlayingNow = ThisGameCards[60];
    }

    /**
     * Must run after setContentView and before StartNewGame or StandardStep, because it assigns
     * every button field those methods use. Deck and Score are disabled because they only show
     * text.
     */
    public void GetScreenSizesAndPutCardSizes(){
        Resources res = getResources();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        FirstCard = findViewById(R.id.FirstCard);
        FirstCard.setEnabled(true);
        FirstCard.setOnClickListener(this);

        // The width comes from the layout params, so it is the button width declared in the
        // layout, in pixels, not a measured width.
        cards_width = FirstCard.getLayoutParams().width;
        float density  = getResources().getDisplayMetrics().density;
        DensityInt = (int) density;

        if (DensityInt == 0) {DensityInt = 1;}

        TextView LeftTextCorrectorArea = findViewById(R.id.LeftTextCorrectorArea);
        TextView RightTextCorrectorArea = findViewById(R.id.RightTextCorrectorArea);

        CardWidthPixels = cards_width;
        ScreenWidthPixels = metrics.widthPixels;

        // Each size class computes the spare width for each side in dp: the screen width, minus
        // three card widths, minus six paddings. It then sets both spacer TextViews to that amount
        // times DensityInt. For example, 1080 px at density 3 with 300 px cards and a padding of 5
        // gives (360 - 300 - 30)/2 = 15, so each side gets 45 px.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            ScreenSizeTipe = 1;

            // cards_width/DensityInt is an integer division done before multiplying by 3, so any
            // remainder is dropped once per card, not once in total.
            TextCorrectorSizes = metrics.widthPixels/DensityInt - cards_width/DensityInt*3 - 6*res.getInteger(R.integer.padding_size_normal);

            // In the small class the value is halved only when it is above 2, and then it is
            // tested again. For example, 5 becomes 2 and leaves the spacers unset, while 6 becomes
            // 3 and is applied.
            if ((TextCorrectorSizes)>2){ TextCorrectorSizes = TextCorrectorSizes/2;}

             if ((TextCorrectorSizes)>2) {

                 LeftTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
                 RightTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
             }

             // DensityInt is never below 1 here, so these four cases always set CardCorrector for
             // ShowCard's size 1 to 3 branches.
             if (DensityInt == 1) {CardCorrector = "\t\t\t";}
             if (DensityInt == 2) {CardCorrector = "\t\t\t\t";}
             if (DensityInt == 3) {CardCorrector = "\t\t\t\t\t\t\t\t";}
            if ((DensityInt > 3)) {CardCorrector = "\t\t\t\t\t\t";}
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            ScreenSizeTipe = 2;

            TextCorrectorSizes = (metrics.widthPixels/DensityInt - cards_width/DensityInt*3 - 6*res.getInteger(R.integer.padding_size_normal))/2;
            if ((TextCorrectorSizes)>2) {

                LeftTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
                RightTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
            }

            if (DensityInt == 1) {CardCorrector = "\t\t\t";}
            if (DensityInt == 2) {CardCorrector = "\t\t\t\t";}
            if (DensityInt == 3) {CardCorrector = "\t\t\t\t\t\t\t\t";}
            if ((DensityInt > 3)) {CardCorrector = "\t\t\t\t\t\t";}

        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ScreenSizeTipe = 3;

            // Large and xlarge screens accept a spare width of 2 dp, which normal and small
            // screens reject.
            TextCorrectorSizes = (metrics.widthPixels/DensityInt - cards_width/DensityInt*3 - 6*res.getInteger(R.integer.padding_size_normal))/2;
            if ((TextCorrectorSizes)>1) {

                LeftTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
                RightTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
            }

            if (DensityInt == 1) {CardCorrector = "\t\t\t";}
            if (DensityInt == 2) {CardCorrector = "\t\t\t\t";}
            if (DensityInt == 3) {CardCorrector = "\t\t\t\t\t\t\t\t";}
            if ((DensityInt > 3)) {CardCorrector = "\t\t\t\t\t\t";}

        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ScreenSizeTipe = 4;

            // Xlarge uses the button_border resource instead of padding_size_normal. It sets no
            // CardCorrector, because its ShowCard branch uses fixed tabs.
            TextCorrectorSizes = (metrics.widthPixels/DensityInt - cards_width/DensityInt*3 - 6*res.getInteger(R.integer.button_border))/2;
            if ((TextCorrectorSizes)>1) {

                LeftTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
                RightTextCorrectorArea.setWidth(TextCorrectorSizes*DensityInt);
            }

        }

        Deck = findViewById(R.id.Deck);
        Deck.setEnabled(false);

        Score = findViewById(R.id.Score);
        Score.setEnabled(false);

        SecondCard = findViewById(R.id.SecondCard);
        SecondCard.setEnabled(true);
        SecondCard.setOnClickListener(this);

        ThirdCard = findViewById(R.id.ThirdCard);
        ThirdCard.setEnabled(true);
        ThirdCard.setOnClickListener(this);

        PlayCard = findViewById(R.id.PlayCard);
        PlayCard.setEnabled(true);
        PlayCard.setOnClickListener(this);
    }

    /**
     * Reloads the size resources, unpacks the turn state from ThisGameCards, refreshes the deck
     * and score labels, and redraws all four cards. ThisGameCards must already hold a full deck
     * and state.
     */
    public void StartNewGame(){

        Resources res = getResources();

        PreferencesNameFile = res.getString(R.string.PreferencesNameFile);
        DeckSize = res.getInteger(R.integer.deck_size);
        SharedPreferencesArraySize = res.getInteger(R.integer.shared_pref_array_size);
        SharedPrefSize = res.getInteger(R.integer.shared_pref_size);

        GameEnded = false;

        // This must run before the labels and ShowCard calls below, because they read DeckPosition
        // and GameScore.
        SetCardsFromArray();

        // This is DeckSize minus the next position; DeckPosition 4 shows 56 cards left.
        CardInDeck = DeckSize - DeckPosition;
        ButtonString = getString(R.string.Card_deck_Start) + (CardInDeck) + getString(R.string.Card_deck_End);
        Deck.setText(ButtonString);
        ButtonString = getString(R.string.Game_score_Start) + GameScore + getString(R.string.Game_score_End);
        Score.setText(ButtonString);

        // Index 63 holds the first hand card's position and index 60 holds the face-up card's
        // position, as SetCardsFromArray unpacks them.
        ShowCard(ThisGameCards[63], 1);
        ShowCard(ThisGameCards[62], 2);
        ShowCard(ThisGameCards[61], 3);
        ShowCard(ThisGameCards[60], 0);

    }

    /**
     * Deals a fresh game: hand slots get positions 0, 1 and 2, the face-up card is position 3, the
     * next draw is position 4, and the score is 0.
     */
    public void SetStartPosition(int[] CreatedCardsDeck) {

        CreatedCardsDeck[65] = 0;
        CreatedCardsDeck[64] = 4;
        CreatedCardsDeck[63] = 0;
        CreatedCardsDeck[62] = 1;
        CreatedCardsDeck[61] = 2;
        CreatedCardsDeck[60] = 3;
    }

    /**
     * Fills positions 0 to DeckSize-1 with ids in order, then runs a Fisher–Yates shuffle. Each
     * step swaps position i with a random position from 0 to i, so every ordering is equally
     * likely under Random. Finally it writes the start state into slots 60 to 65.
     */
    public void CreateAndShuffleTheCards(int[] Cards)
    {
        for(int j=0; j<DeckSize; j++)
        {
            Cards[j] = j;
        }

        Random rnd = new Random();
        for (int i = DeckSize-1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Простой обмен значений
            int temp = Cards[index];
            Cards[index] = Cards[i];
            Cards[i] = temp;
        }

        SetStartPosition (Cards);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_screen);

        Intent ThisIntent = getIntent();
        // The launching activity must supply both extras. The array must be at least 66 long, and
        // the slot number defaults to 0 when it is absent.
        ThisGameCards = ThisIntent.getIntArrayExtra("ThisGameCards");
        ThisGameNumber = ThisIntent.getIntExtra("ThisGameNumber", 0);

        GetScreenSizesAndPutCardSizes();
        StartNewGame();
    }

    /**
     * Runs one turn for the pressed button. A hand card scores only if its value is greater than
     * the face-up card's value, and then it adds both values. For example, a hand card of 30
     * against a face-up -6 adds 24, while -6 against 30 adds nothing. The chosen slot then takes
     * the card at DeckPosition, and DeckPosition+1 becomes the new face-up card.
     */
    public void StandardStep(String ButtonPressedName){

        Toast toast;

        // The names are compared with ==, which works here because onClick passes the same string
        // literals that these branches test.
        if (ButtonPressedName == "WrongButton"){

            ButtonString = "You cannot select this card. \nThis card is played on this turn. \nChoose your card (one of the three cards at the bottom of the screen).";
            toast = Toast.makeText(getApplicationContext(), ButtonString, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        else {

        // DeckPosition only reaches 60 after the turn that used positions 58 and 59. This branch
        // is therefore the final scoring click, and it draws no new cards.
        if (DeckPosition > 58){

            GameEnded = true;
            ButtonString = "All card in deck is ended. And this game is ended too.";
            if (ButtonPressedName == "FirstButton") {
                if (ScoreCards[ThisGameCards[FirstPlayerCard]] > ScoreCards[ThisGameCards[ThisCardIsPlayingNow]])
                {GameScore = GameScore + ScoreCards[ThisGameCards[FirstPlayerCard]] + ScoreCards[ThisGameCards[ThisCardIsPlayingNow]];}
                FirstCard.setText(ButtonString);
            }
            if (ButtonPressedName == "SecondButton") {
                SecondCard.setText(ButtonString);
                if (ScoreCards[ThisGameCards[SecondPlayerCard]] > ScoreCards[ThisGameCards[ThisCardIsPlayingNow]])
                {GameScore = GameScore + ScoreCards[ThisGameCards[SecondPlayerCard]] + ScoreCards[ThisGameCards[ThisCardIsPlayingNow]];}}
            if (ButtonPressedName == "ThirdButton") {
                ThirdCard.setText(ButtonString);
                if (ScoreCards[ThisGameCards[ThirdPlayerCard]] > ScoreCards[ThisGameCards[ThisCardIsPlayingNow]])
                {GameScore = GameScore + ScoreCards[ThisGameCards[ThirdPlayerCard]] + ScoreCards[ThisGameCards[ThisCardIsPlayingNow]];}}

            // The final message replaces the text on both the chosen hand button and the face-up
            // button.
            PlayCard.setText(ButtonString);

            ButtonString = getString(R.string.Game_score_Start) + GameScore + getString(R.string.Game_score_End_no_turn);
            Score.setText(ButtonString);

            // A negative final score skips SaveScore. A score of exactly 0 reaches SaveScore but
            // is not stored, so the message reports no place.
            if (GameScore<0) {

                ButtonString = "Game is over. \nYou did not win. Let's try again! \nStart new game?";

            }

            else {

                SaveScore();

                // NumberInScore is 0-based, so the message adds 1. Slot 0 reads as first place.
                if (NumberInScore<(SharedPrefSize + 1)) {

                    ButtonString = "This game is over. \nYou got " + GameScore +
                            " score and took\n" + (NumberInScore + 1) + " place in TOP-score. \nStart new game?";

                }

                else {
                    ButtonString = "This game is over. \nYou got " + GameScore + " score in this game. \nStart new game?";

                }
            }

            // The dialog cannot be cancelled, so one of its three buttons must be chosen to leave
            // the end-of-game state.
            new AlertDialog.Builder(this)
                    .setMessage(ButtonString)
                    .setCancelable(false)
                    .setPositiveButton("No, close\nprogram", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                            // StartActivity in the task, including this one. The intent also
                            // carries the "finish" extra.
                            Intent intent = new Intent(GameScreenActivity.this, StartActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("finish", true);
                            startActivity(intent);
                        }
                    })
                    .setNeutralButton("Yes!\n:-)", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // GameEnded is still true here, so saveText clears this game's old
                            // slot before the new deck replaces ThisGameCards.
                            saveText();
                            ThisGameCards = new int[SharedPreferencesArraySize];
                            CreateAndShuffleTheCards(ThisGameCards);
                            // Marks the new deck as a new game, so the next saveText inserts it at
                            // slot 0 instead of overwriting a slot.
                            ThisGameNumber = SharedPrefSize + 1;

                            StartNewGame();
                        }
                    })
                    .setNegativeButton("No, go to\nmenu", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // finish leads to onDestroy, which runs saveText with GameEnded true
                            // and so removes this game's slot.
                            finish();
                        }
                    })
                    .show();
        }

        // When the end branch above has run, DeckPosition is still over 58, so this block is
        // skipped on that click.
        if (DeckPosition <= 58) {
            if (ButtonPressedName == "FirstButton") {
                if (ScoreCards[ThisGameCards[FirstPlayerCard]] > ScoreCards[ThisGameCards[ThisCardIsPlayingNow]])
                {GameScore = GameScore + ScoreCards[ThisGameCards[FirstPlayerCard]] + ScoreCards[ThisGameCards[ThisCardIsPlayingNow]];}
                // The first slot is scored before being replaced, as the other two slots are. The
                // order of ShowCard against the scoring does not matter, because ShowCard reads
                // only the new position.
                FirstPlayerCard = DeckPosition;
                ShowCard(DeckPosition, 1);
            }
            if (ButtonPressedName == "SecondButton") {
                ShowCard(DeckPosition, 2);
                if (ScoreCards[ThisGameCards[SecondPlayerCard]] > ScoreCards[ThisGameCards[ThisCardIsPlayingNow]])
                {GameScore = GameScore + ScoreCards[ThisGameCards[SecondPlayerCard]] + ScoreCards[ThisGameCards[ThisCardIsPlayingNow]];}
                SecondPlayerCard = DeckPosition;}
            if (ButtonPressedName == "ThirdButton") {
                ShowCard(DeckPosition, 3);
                if (ScoreCards[ThisGameCards[ThirdPlayerCard]] > ScoreCards[ThisGameCards[ThisCardIsPlayingNow]])
                {GameScore = GameScore + ScoreCards[ThisGameCards[ThirdPlayerCard]] + ScoreCards[ThisGameCards[ThisCardIsPlayingNow]];}
                ThirdPlayerCard = DeckPosition;}

            // Draws two cards in each turn, so from position 4 the game takes 28 normal turns up
            // to position 60, plus the final click.
            ShowCard(DeckPosition + 1, 0);
            ThisCardIsPlayingNow = DeckPosition + 1;
            DeckPosition = DeckPosition + 2;

            // With DeckSize 60, this shows 0 cards left after the 28th turn.
            CardInDeck = DeckSize - DeckPosition;

            ButtonString = getString(R.string.Card_deck_Start) + (CardInDeck) + getString(R.string.Card_deck_End);
            Deck.setText(ButtonString);
            ButtonString = getString(R.string.Game_score_Start) + GameScore + getString(R.string.Game_score_End);
            Score.setText(ButtonString);

            // Warns after the turn that reaches position 60, because the next click is handled by
            // the end branch.
            if ((DeckPosition > 58)) {

                toast = Toast.makeText(getApplicationContext(), "This is a last turn of the game.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, -275);
                toast.show();
            }
        }
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored. Deck and Score are disabled and have no listener.
        switch (v.getId()) {
            case R.id.PlayCard:
                StandardStep("WrongButton");
                break;
            case R.id.ThirdCard:
                StandardStep("ThirdButton");
                break;
            case R.id.FirstCard:
                StandardStep("FirstButton");
                break;
            case R.id.SecondCard:
                StandardStep("SecondButton");
                break;
        }
    }

    @Override
    public void onBackPressed(){

        // A back stack entry count of 2 or more is popped one entry at a time. Otherwise the leave
        // dialog is shown, whose neutral button (null listener) just closes the dialog.
        FragmentManager fm = getFragmentManager();

        if(fm.getBackStackEntryCount()>1){
            fm.popBackStackImmediate();
        }

        else {

            new AlertDialog.Builder(this)
                    .setMessage("Are you really want leave this game?")
                    .setCancelable(false)
                    .setPositiveButton("Yes, close\nprogram", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(GameScreenActivity.this, StartActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("finish", true);
                            startActivity(intent);
                        }
                    })
                    .setNeutralButton("No!\n:-)", null)
                    .setNegativeButton("Yes, go to\nmenu", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            finish();
                        }
                    })
                    .show();
        }
    }

    // сохранение
    void saveText() {

        // SharedPreferences editor writes are not visible to getString until commit. Every read
        // below therefore sees the stored values, whatever order the loops write in.
        SharedDecksAndGames = getSharedPreferences(PreferencesNameFile, MODE_PRIVATE);
        SharedPreferences.Editor ed = SharedDecksAndGames.edit();

        SimpleDateFormat DateFormatted = new SimpleDateFormat("HH:mm    dd.MM.yyyy");

        StringBuilder deckBuilder = new StringBuilder();
        int g; String PreviousGameCardsDeck; String TempDateFormatted;

        // While the game is unfinished, the live turn state is packed into slots 60 to 65, so that
        // a later SetCardsFromArray restores it.
        if (!(GameEnded)) {

            ThisGameCards[65] = GameScore;
            ThisGameCards[64] = DeckPosition;
            ThisGameCards[63] = FirstPlayerCard;
            ThisGameCards[62] = SecondPlayerCard;
            ThisGameCards[61] = ThirdPlayerCard;
            ThisGameCards[60] = ThisCardIsPlayingNow;

            // Serialises the array as space-separated numbers with a trailing space, such as "17 3
            // ... 0 ".
            for (g=0; g<SharedPreferencesArraySize; g++){
                deckBuilder.append(ThisGameCards[g]).append(" ");
            }

            ThisGameCardsDeck = deckBuilder.toString();

            // A new game is pushed to the front. With SharedPrefSize 5, slots 0 to 3 move to slots
            // 1 to 4, the old slot 4 is dropped, and this game becomes slot 0.
            if (ThisGameNumber == SharedPrefSize+1){

                for (g = (SharedPrefSize-2); g>=0; g--) {
                    PreviousGameCardsDeck = SharedDecksAndGames.getString("Game" + g, "");
                    TempDateFormatted = SharedDecksAndGames.getString("GameDate" + g, "");
                    ed.putString("Game" + (g + 1), PreviousGameCardsDeck);
                    ed.putString("GameDate" + (g + 1), TempDateFormatted);
                }

                ed.putString("Game0", ThisGameCardsDeck);
                ed.putString("GameDate0", DateFormatted.format(new Date()));

            }

            else {

                // A game loaded from a slot overwrites that same slot, keeping its place in the
                // list.
                ed.putString("Game" + ThisGameNumber, ThisGameCardsDeck);
                ed.putString("GameDate" + ThisGameNumber, DateFormatted.format(new Date()));

            }

        }

        else {

            // A finished game is replaced by a freshly dealt start array, in which positions 0 to
            // 59 are all 0.
            ThisGameCards = new int[SharedPreferencesArraySize];
            SetStartPosition(ThisGameCards);

            for (g=0; g<SharedPreferencesArraySize; g++){
                deckBuilder.append(ThisGameCards[g]).append(" ");
            }

            ThisGameCardsDeck = deckBuilder.toString();

            // For the last slot, the reset entry simply overwrites it.
            if  (ThisGameNumber == SharedPrefSize-1){

                ed.putString("Game" + ThisGameNumber, ThisGameCardsDeck);
                ed.putString("GameDate" + ThisGameNumber, DateFormatted.format(new Date()));

            }

            // For an earlier slot, the later slots shift down by one and the reset entry fills the
            // last slot. For example, with SharedPrefSize 5 and game 1, slots 2 to 4 move to 1 to
            // 3 and slot 4 gets the reset entry. A slot number above SharedPrefSize-1, such as a
            // new game's, matches neither test, so nothing is written.
            if  (ThisGameNumber < SharedPrefSize-1){

                for (g=ThisGameNumber; g<=SharedPrefSize-2; g++) {
                    PreviousGameCardsDeck = SharedDecksAndGames.getString("Game" + (g + 1), "");
                    TempDateFormatted = SharedDecksAndGames.getString("GameDate" + (g + 1), "");
                    ed.putString("Game" + g, PreviousGameCardsDeck);
                    ed.putString("GameDate" + g, TempDateFormatted);
                }

                ed.putString("Game" + (SharedPrefSize-1), ThisGameCardsDeck);
                ed.putString("GameDate" + (SharedPrefSize-1), DateFormatted.format(new Date()));

            }
        }

        // сохраняем
        ed.commit();
    }

    // сохранение
    void SaveScore() {

        // The method starts from "not placed"; only a strictly higher score than a stored one
        // changes this.
        NumberInScore = SharedPrefSize + 1;
        // Only a positive score is ranked and stored. For a score of 0 or less the method ends
        // with NumberInScore unchanged.
        if (GameScore > 0) {
        SimpleDateFormat DateFormatted = new SimpleDateFormat("HH:mm    dd.MM.yyyy");
        String TempString; Integer TempInt;

        SharedDecksAndGames = getSharedPreferences(PreferencesNameFile, MODE_PRIVATE);
        SharedPreferences.Editor ed = SharedDecksAndGames.edit();

        // Inserts into a list sorted from high to low by walking from the bottom slot up. Each
        // stored score that is beaten moves down one slot, and the new score sits where the walk
        // stops. For example, with stored [50, 30, 10] and a score of 40, slot 2 first gets 40,
        // then slot 1 gets 40 and slot 2 gets 30, leaving [50, 40, 30] and place 1.
        for(int g = SharedPrefSize-1; g>-1; g--) {

            try {
                // A missing key reads as "", which fails to parse. An empty or unreadable table
                // therefore drops into the catch block below.
                TempInt = new Integer(SharedDecksAndGames.getString("Score" + g, ""));
                TempString = SharedDecksAndGames.getString("ScoreDate" + g, "");

                if (GameScore > TempInt) {
                    NumberInScore = g;
                    ed.putString("Score" + g, "" + GameScore);
                    ed.putString("ScoreDate" + g, DateFormatted.format(new Date()));

                    // The bottom slot has no slot below it, so its beaten score is dropped.
                    if (g < (SharedPrefSize - 1)) {
                        ed.putString("Score" + (g + 1), "" + TempInt);
                        ed.putString("ScoreDate" + (g + 1), TempString);
                    }
                }
            } catch (NumberFormatException er) {

                Toast toast = Toast.makeText(getApplicationContext(), "Sorry, there is error in SCORE saving file. We shell overwrite it. Previous data is lost.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, -275);
                toast.show();

                // clear is applied at commit before the puts in this editor, so all saved games
                // and scores are wiped, and only the values written below remain.
                ed.clear();

                // A local array shadows the field, so the current game's array is not touched
                // while the reset entries are built.
                int[] ThisGameCards = new int[SharedPreferencesArraySize];
                SetStartPosition(ThisGameCards);

                StringBuilder deckBuilder = new StringBuilder();

                for (int k=0; k<SharedPreferencesArraySize; k++){
                    deckBuilder.append(ThisGameCards[k]).append(" ");
                }

                String ThisGameCardsDeck = deckBuilder.toString();

                // Rebuilds SharedPrefSize game slots with reset entries and zero scores, then puts
                // this score first. Later loop iterations still read the old stored scores.
                for (int j = 0; j < SharedPrefSize; j++) {

                    ed.putString("Game" + j, ThisGameCardsDeck);
                    ed.putString("GameDate" + j, DateFormatted.format(new Date()));
                    ed.putString("Score" + j, "0");
                    ed.putString("ScoreDate" + j, DateFormatted.format(new Date()));
                }

                // Slot 0 is written after the loop, so this score overrides the zero that the loop
                // wrote there.
                ed.putString("Score0", "" + GameScore);
                ed.putString("ScoreDate0", DateFormatted.format(new Date()));
                NumberInScore = 0;
            }

        }

        // сохраняем
        ed.commit();
        }

    }

    @Override
    protected void onDestroy() {
        // Saves before the activity is torn down. Leaving mid-game keeps the game's slot, and
        // leaving after the end clears it.
        saveText();
        super.onDestroy();
    }

}
