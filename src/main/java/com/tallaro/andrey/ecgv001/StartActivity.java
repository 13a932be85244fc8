/*
 * Main menu of a card game, which keeps saved games and scores in one private preferences file.
 * onCreate loads sizes from resources, reads the screen size class and density, then calls
 * CheckAndCreatePreferences to fill blank save slots on first run. It then wires the buttons. New
 * game builds and shuffles a deck. Previous game parses the saved slots and opens one. Score lists
 * the stored scores. A game is handed to GameScreenActivity as an int array under "ThisGameCards",
 * with a slot number under "ThisGameNumber".
 */
package com.tallaro.andrey.ecgv001;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

public class StartActivity extends Activity {

    /**
     * Count of real cards; only indices 0..DeckSize-1 of a game array are filled and shuffled.
     */
    public int DeckSize;
    /**
     * Screen size class from 1 (small) to 4 (xlarge); stays 0 for an undefined size. Only the
     * score padding reads it.
     */
    public int ScreenSizeTipe;
    /**
     * Display density truncated to an int and raised to at least 1. For example 1.5 becomes 1 and
     * 0.75 becomes 0, then 1.
     */
    public int DensityInt;

    /**
     * Length of every stored game array, including the tail positions written by SetStartPosition.
     */
    public int SharedPreferencesArraySize;
    /**
     * Number of save and score slots. It is set only inside CheckAndCreatePreferences, so that
     * call must come before the buttons use it.
     */
    public int SharedPrefSize;
    public String PreferencesNameFile;

    int[] ThisGameCards;
    SharedPreferences SharedDecksAndGames;
    /**
     * Kept across openings of the saved-games dialog, so the last choice is preselected next time.
     */
    int selectedItem = 0;

    private static final String DIALOG_ERROR = "dialog_error";
    private static final String STATE_RESOLVING_ERROR = "STATE_RESOLVING_ERROR";
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    public int REQUEST_LEADERBOARD;

    /**
     * Writes the fixed tail values at indices 60 to 65, so the array must hold at least 66
     * entries. CreateTheCards runs after this, so the tail survives only while DeckSize is at most
     * 60.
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
     * Fisher-Yates shuffle of the first DeckSize entries; entries beyond them are untouched. With
     * DeckSize 3, i=2 swaps slot 2 with a random slot in 0..2, then i=1 swaps slot 1 with slot 0
     * or itself.
     */
    public void ShuffleTheCards(int[] Cards) {
        Random rnd = new Random();
        for (int i = DeckSize - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            int swap = Cards[index];
            Cards[index] = Cards[i];
            Cards[i] = swap;
        }
    }

    /**
     * Fills the deck part with 0..DeckSize-1, so each card value appears once before shuffling.
     */
    public void CreateTheCards(int[] Cards) {
        for (int j = 0; j < DeckSize; j++) Cards[j] = j;
    }

    public void CheckAndCreatePreferences() {
        Resources res = getResources();
        SharedPreferencesArraySize = res.getInteger(R.integer.shared_pref_array_size);
        SharedPrefSize=res.getInteger(R.integer.shared_pref_size);
        SharedDecksAndGames = getSharedPreferences(PreferencesNameFile, MODE_PRIVATE);
        // "GameDate0" acts as the first-run marker; when it exists, nothing is rewritten.
        if (!SharedDecksAndGames.contains("GameDate0")) {
            SharedPreferences.Editor ed = SharedDecksAndGames.edit();
            ed.clear();
            // A blank slot is all zeros except the tail from SetStartPosition, so its first two
            // entries are equal. The Previous game button uses that to recognise empty slots.
            ThisGameCards = new int[SharedPreferencesArraySize];
            SetStartPosition(ThisGameCards);
            SimpleDateFormat DateFormatted = new SimpleDateFormat("HH:mm    dd.MM.yyyy");
            StringBuilder stringBuilder = new StringBuilder();
            // Serialises as space-separated numbers with a trailing space, which StringTokenizer
            // skips when the string is read back.
            for (int g = 0; g < SharedPreferencesArraySize; g++)
                stringBuilder.append(ThisGameCards[g]).append(" ");
            String ThisGameCardsDeck = stringBuilder.toString();
            // Every slot gets the same blank deck, the current time in both date keys, and score
            // "0". The score list later needs that "0", because a non-numeric score cannot be
            // parsed.
            for (int j = 0; j < SharedPrefSize; j++) {
                ed.putString("Game" + j, ThisGameCardsDeck);
                ed.putString("GameDate" + j, DateFormatted.format(new Date()));
                ed.putString("Score" + j, "0");
                ed.putString("ScoreDate" + j, DateFormatted.format(new Date()));
                ed.commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // An intent with finish=true closes this menu; the rest of onCreate still runs for this
        // call.
        if (getIntent().getBooleanExtra("finish", false))
        {
            finish();
        }

        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        // Ads are cached here so showAd on the New game button has one ready.
        AdBuddiz.cacheAds(this); // this = current Activity

        setContentView(R.layout.activity_start);
        Resources res = getResources();
        PreferencesNameFile = res.getString(R.string.PreferencesNameFile);
        DeckSize = res.getInteger(R.integer.deck_size);
        SharedPreferencesArraySize = res.getInteger(R.integer.shared_pref_array_size);
        SharedDecksAndGames = getSharedPreferences(PreferencesNameFile, MODE_PRIVATE);

        // Only the size bits of screenLayout are compared, so at most one of these four branches
        // matches.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
            ScreenSizeTipe=1;
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            ScreenSizeTipe=2;
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            ScreenSizeTipe=3;
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            ScreenSizeTipe=4;

        float density = getResources().getDisplayMetrics().density;
        DensityInt=(int)density;
        if (DensityInt==0) DensityInt=1;

        CheckAndCreatePreferences();

        findViewById(R.id.StartAppButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                AdBuddiz.showAd(StartActivity.this); // this = current Activity

                // A new array each time, so a game already passed on is not altered. Tail first,
                // then deck values, then shuffle of the deck part only.
                ThisGameCards = new int[SharedPreferencesArraySize];
                SetStartPosition(ThisGameCards);
                CreateTheCards(ThisGameCards);
                ShuffleTheCards(ThisGameCards);
                Intent intent = new Intent(StartActivity.this, GameScreenActivity.class);
                intent.putExtra("ThisGameCards", ThisGameCards);
                // SharedPrefSize+1 is outside the slot range 0..SharedPrefSize-1, unlike the
                // numbers sent for saved games.
                intent.putExtra("ThisGameNumber", SharedPrefSize+1);
                startActivity(intent);
            }
        });

        findViewById(R.id.Previous_gameButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedDecksAndGames = getSharedPreferences(PreferencesNameFile, MODE_PRIVATE);
                // Each parse loop below expects at least SharedPreferencesArraySize tokens. A
                // missing or short string makes nextToken throw NoSuchElementException.
                String ThisGameCardsDeck = SharedDecksAndGames.getString("Game0", "");
                StringTokenizer st = new StringTokenizer(ThisGameCardsDeck, " ");
                int[] ThisGameCards = new int[SharedPreferencesArraySize];
                int i = 0;
                for (i = 0; i < SharedPreferencesArraySize; i++) {
                    ThisGameCards[i] = Integer.parseInt(st.nextToken());
                }
                // The deck part holds distinct values, so equal first entries occur only in a
                // blank slot. A blank slot 0 is treated as no saves at all.
                if (ThisGameCards[0] == ThisGameCards[1]) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "The are no saved games on this device.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, -275);
                    toast.show();
                } else {
                    String CheckForMoreGamesString = SharedDecksAndGames.getString("Game" + 1, "");
                    StringTokenizer st1 = new StringTokenizer(CheckForMoreGamesString, " ");
                    int[] CheckForMoreGamesArray = new int[SharedPreferencesArraySize];
                    for (i = 0; i < SharedPreferencesArraySize; i++) {
                        CheckForMoreGamesArray[i] = Integer.parseInt(st1.nextToken());
                    }
                    // If slot 1 is blank, slot 0 is the only save and opens at once as game number
                    // 0, with no dialog.
                    if (CheckForMoreGamesArray[0] == CheckForMoreGamesArray[1]) {

                        Intent intent2 = new Intent(StartActivity.this, GameScreenActivity.class);
                        intent2.putExtra("ThisGameNumber", 0);
                        intent2.putExtra("ThisGameCards", ThisGameCards);
                        startActivity(intent2);
                    } else {
                        final int[][] AllSavedGames = new int[SharedPrefSize][SharedPreferencesArraySize];
                        final String[] AllGamesDate=new String[SharedPrefSize];

                        for (i = 0; i < SharedPrefSize; i++) {
                            String GetGameString = SharedDecksAndGames.getString("Game" + i, "");
                            StringTokenizer st2 = new StringTokenizer(GetGameString, " ");
                            int[] GamesArray = new int[SharedPreferencesArraySize];
                            for (int g = 0; g < SharedPreferencesArraySize; g++) {
                                GamesArray[g] = Integer.parseInt(st2.nextToken());
                            }
                            // Here a blank slot is detected by both first entries being zero. It
                            // still gets an array so the indices line up with the dialog rows.
                            if (GamesArray[0] == 0 && GamesArray[1] == 0) {
                                AllGamesDate[i] = (i + 1) + ". No game";
                                AllSavedGames[i] = GamesArray;
                            } else {
                                AllSavedGames[i] = GamesArray;
                                // Index 65 is shown as the score, and DeckSize minus index 64 as
                                // cards in deck. A blank slot with index 64 at 4 would show 56.
                                AllGamesDate[i] = (i + 1) + ". Game saved: " + SharedDecksAndGames.getString("GameDate" + i, "") + "\nScore: " + (GamesArray[65]) + "\nCards in deck: " + (DeckSize - GamesArray[64]);
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this, R.style.DialogCustom);
                        LayoutInflater inflater = getLayoutInflater();
                        View v1 = inflater.inflate(R.layout.header, null);
                        builder.setCustomTitle(v1);
                        // Row index equals slot index, so the chosen row is sent as ThisGameNumber
                        // along with that slot's array.
                        builder.setSingleChoiceItems(AllGamesDate, selectedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedItem = which;
                                // Blank rows are recognised by their label text rather than their
                                // array.
                                if (AllGamesDate[selectedItem].contains("No game")) {
                                    Toast.makeText(StartActivity.this, "No game selected!",
                                            Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                } else {
                                    Intent intent2 = new Intent(StartActivity.this, GameScreenActivity.class);
                                    intent2.putExtra("ThisGameCards", AllSavedGames[selectedItem]);
                                    intent2.putExtra("ThisGameNumber", selectedItem);
                                    startActivity(intent2);
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.setNegativeButton("Back to Main menu",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog AllGamesMenu = builder.create();
                        AllGamesMenu.show();
                    }
                }
            }});

        findViewById(R.id.RulesButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(StartActivity.this, AboutGameActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ScoreButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reloads the file name and slot count from resources into locals, independent of
                // the fields.
                Resources res = getResources();
                String PreferencesNameFile = res.getString(R.string.PreferencesNameFile);
                int SharedPrefSize=res.getInteger(R.integer.shared_pref_size);
                SharedPreferences SharedDecksAndGames = getSharedPreferences(PreferencesNameFile, MODE_PRIVATE);

                String[] ScoreArray = new String[SharedPrefSize];
                for (int g = 0; g < SharedPrefSize; g++) {
                    // Each stored score must be a decimal integer string; an empty or missing
                    // value throws NumberFormatException.
                    Integer TempInt = new Integer(SharedDecksAndGames.getString("Score" + g, ""));
                    String TempString = SharedDecksAndGames.getString("ScoreDate" + g, "");
                    String Corrector = "";
                    String Corrector2 = "\t\t";
                    String Corrector3 = "\t\t";
                    // Tab padding depends on screen class, score digit count and density. Example
                    // on a normal screen, density 2, slot index 2, score 150: Corrector ends as
                    // one tab and Corrector2 keeps two. Corrector3 is three tabs, giving "3." + 3
                    // tabs + "150" + 3 tabs + date.
                    if (ScreenSizeTipe > 1) {
                        Corrector3 = "\t\t\t";
                        if (TempInt > 9) Corrector = "\t\t";
                        if (TempInt > 99) {
                            Corrector = "\t";
                            if (DensityInt==1) {
                                Corrector ="\t\t";
                                Corrector3 = "\t\t";
                            }
                        }
                        if (TempInt > 999) {
                            Corrector = "";
                            if (DensityInt==1) Corrector ="\t";
                        }
                        if (DensityInt==1) Corrector2 ="";
                    }
                    // Row 10 has a two-digit index, so it drops the gap before the score.
                    if (g+1==10) Corrector2 ="";
                    // A zero score shows only the row number, with no score or date.
                    if (TempInt == 0)
                        ScoreArray[g] = (g+1) + "." + Corrector;
                    if (TempInt > 0)
                        ScoreArray[g] = (g + 1) + "." + Corrector + Corrector2 + TempInt + Corrector3 + TempString;

                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this, R.style.DialogCustom);
                final ListView list = new ListView(StartActivity.this);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(StartActivity.this, R.layout.scoredialog, ScoreArray);
                list.setAdapter(adapter);
                // Rows are display-only; a tap does nothing.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                    }
                });
                LayoutInflater inflater = getLayoutInflater();
                View v1 = inflater.inflate(R.layout.scoreheader, null);
                builder.setCustomTitle(v1);
                // Not cancelable, so the dialog closes only through the Back button.
                builder.setCancelable(false);
                builder.setNegativeButton("Back\nto Main menu", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setView(list);
                AlertDialog AllGamesMenu = builder.create();
                AllGamesMenu.show();
            }
        });

        findViewById(R.id.EndGameButton).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Closes the menu activity only; other activities are not touched here.
                StartActivity.this.finish();
            }
        });
    }

    /**
     * The lifecycle hooks just call the base class; nothing is saved or restored in them.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
