/*
 * Runs the game screen through whole turns and game ends and checks what it writes to the
 * "SavedGames" preferences. Each test first builds the menu, which fills ten Game slots with BLANK
 * and ten Score entries with "0", and then opens a game from a 66-entry array built by deck(). A
 * game number of 0 to 9 is the slot it came from; 11 is used for a game from no slot. Helpers tap
 * views or dialog buttons and then idle the main looper, so posted work is finished before each
 * assertion.
 */
package com.tallaro.andrey.ecgv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScreenActivityTest {

    /**
     * What an empty slot holds: 60 zero ids followed by the six trailer entries of a fresh deck.
     */
    static final String BLANK = "0 ".repeat(60) + "3 2 1 0 4 0 ";

    /** A fresh game's deck: the given card ids first, then the others in order. */
    static int[] deck(int... front) {
        // Entries 0 to 59 are card ids; 60 to 65 are a trailer where 64 counts the cards dealt and
        // 65 is the score. Front ids must be distinct and below 60.
        int[] cards = new int[66];
        boolean[] used = new boolean[60];
        int p = 0;
        for (int id : front) {
            cards[p++] = id;
            used[id] = true;
        }
        for (int id = 0; id < 60; id++) if (!used[id]) cards[p++] = id;
        // A fresh trailer: four cards dealt (so "In deck: 56 cards") and a score of 0.
        cards[60] = 3; cards[61] = 2; cards[62] = 1; cards[63] = 0; cards[64] = 4;
        return cards;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post work, so the looper is idled before the caller checks the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the dialog so a caller can check that it was dismissed.
     */
    static AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Sets the storage up as the menu does on the first start, and returns it. */
    static SharedPreferences storage() {
        // Starting the menu creates the storage on first run; mode 0 is private.
        Robolectric.buildActivity(StartActivity.class).setup();
        return RuntimeEnvironment.getApplication().getSharedPreferences("SavedGames", 0);
    }

    static ActivityController<GameScreenActivity> open(int[] cards, int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameScreenActivity.class)
                .putExtra("ThisGameCards", cards).putExtra("ThisGameNumber", number);
        return Robolectric.buildActivity(GameScreenActivity.class, intent).setup();
    }

    /** A game with the deck used up and the given score, ended by one more tap (-6 against 30). */
    static ActivityController<GameScreenActivity> ended(int score, int number) {
        int[] cards = deck(0, 1, 2, 9);
        // Sixty cards dealt leaves the deck empty, so the next tap ends the game; the hand is -6,
        // -12 and -18 against 30 in play.
        cards[64] = 60;
        cards[65] = score;
        ActivityController<GameScreenActivity> game = open(cards, number);
        tap(game.get(), R.id.FirstCard);
        return game;
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void assertStartsMenuToClose(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("finish", false));
        // CLEAR_TOP together with the finish extra makes the existing menu close itself.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Back asks before leaving: "No!" stays, the others close the program or go to the menu. */
    static void assertBackDialogChoices(Activity activity) {
        // Each choice needs a fresh back press, because answering closes the dialog.
        activity.onBackPressed();
        assertFalse(answer(AlertDialog.BUTTON_NEUTRAL).isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertStartsMenuToClose(activity);
        activity.onBackPressed();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTurnScoresOnlyACardThatBeatsTheCardInPlay() {
        // Hand: 30, -6, 25; in play 4; then drawn: -12, 3, -18, 6, -24, -30.
        GameScreenActivity game = open(deck(9, 0, 19, 20, 1, 30, 2, 31), 11).get();

        // The card in play cannot be chosen: a toast appears and no card is drawn.
        tap(game, R.id.PlayCard);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You cannot select this card."));
        assertEquals("In deck: 56 cards", text(game, R.id.Deck));

        // 30 beats 4, so both values are scored, 30 + 4 = 34, and two cards are drawn: -12 into
        // the hand and 3 into play.
        tap(game, R.id.FirstCard);
        assertEquals("Score: 34 points", text(game, R.id.Score));
        assertEquals("In deck: 54 cards", text(game, R.id.Deck));
        assertTrue(text(game, R.id.FirstCard).contains("Score: -12\n"));
        assertTrue(text(game, R.id.PlayCard).contains("Score: 3\n"));

        // -6 does not beat 3, so the score stays at 34, yet the card is still replaced, by -18,
        // with 6 going into play.
        tap(game, R.id.SecondCard);
        assertEquals("Score: 34 points", text(game, R.id.Score));
        assertTrue(text(game, R.id.SecondCard).contains("Score: -18\n"));

        // 25 beats 6, which adds 31 and gives 65; the deck has gone from 56 to 50, two cards a
        // turn.
        tap(game, R.id.ThirdCard);
        assertEquals("Score: 65 points", text(game, R.id.Score));
        assertTrue(text(game, R.id.ThirdCard).contains("Score: -24\n"));
        assertTrue(text(game, R.id.PlayCard).contains("Score: -30\n"));
        assertEquals("In deck: 50 cards", text(game, R.id.Deck));
    }

    @Test
    public void theLastTurnWarnsAndThenAPositiveScoreTakesItsPlaceInTheTable() {
        // The table must be sorted highest first for the new score to slot in at the right place.
        storage().edit().putString("Score0", "50").putString("Score1", "30").putString("Score2", "20").commit();
        int[] cards = deck(0, 1, 2, 9);
        // With 58 dealt, one tap draws the last two cards and gives the last-turn warning.
        cards[64] = 58;
        cards[65] = 40;
        GameScreenActivity game = open(cards, 11).get();

        tap(game, R.id.FirstCard);
        assertEquals("This is a last turn of the game.", ShadowToast.getTextOfLatestToast());
        assertEquals("In deck: 0 cards", text(game, R.id.Deck));

        // The non-scoring -12 ends the game with 40, which goes in below 50 and pushes 30 and 20
        // down.
        tap(game, R.id.SecondCard);
        assertTrue(message().contains("You got 40 score and took\n2 place in TOP-score."));
        assertEquals("Score: 40 points, game over", text(game, R.id.Score));
        SharedPreferences prefs = storage();
        String[] table = {"50", "40", "30", "20", "0"};
        for (int g = 0; g < table.length; g++) assertEquals(table[g], prefs.getString("Score" + g, ""));

        // The neutral button starts a new game on the same screen and blanks Game0.
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("In deck: 56 cards", text(game, R.id.Deck));
        assertEquals("Score: 0 points", text(game, R.id.Score));
        assertTrue(text(game, R.id.FirstCard).contains("Score: "));
        assertEquals(BLANK, prefs.getString("Game0", ""));
    }

    @Test
    public void aNegativeScoreLeavesTheTableAndTheEndDialogClosesOrGoesToTheMenu() {
        storage().edit().putString("Score0", "50").commit();
        // -10 never reaches the table; Score1 stays at the "0" the menu wrote.
        GameScreenActivity game = ended(-10, 11).get();
        assertTrue(message().contains("You did not win."));
        assertEquals("50", storage().getString("Score0", ""));
        assertEquals("0", storage().getString("Score1", ""));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertStartsMenuToClose(game);

        // A second game is needed because the positive button has already left the first one.
        game = ended(-10, 11).get();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aCorruptScoreEntryIsReportedAndTheStorageRebuiltWithThisScoreFirst() {
        // One entry that does not parse as a number makes the whole storage be rebuilt, so the
        // saved Game2 is lost as well.
        storage().edit().putString("Score3", "x").putString("Game2", "saved").commit();
        ended(25, 11);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, there is error in SCORE saving file."));
        SharedPreferences prefs = storage();
        assertEquals("25", prefs.getString("Score0", ""));
        for (int g = 1; g < 10; g++) assertEquals("0", prefs.getString("Score" + g, ""));
        // Every slot is back to BLANK, and only the score that ended the game is kept, at the top.
        for (int g = 0; g < 10; g++) assertEquals(BLANK, prefs.getString("Game" + g, ""));
    }

    static SharedPreferences numberedSlots() {
        SharedPreferences.Editor ed = storage().edit();
        // Each slot gets its own marker, so moves between slots can be seen.
        for (int g = 0; g < 10; g++) ed.putString("Game" + g, "game" + g);
        ed.commit();
        return storage();
    }

    @Test
    public void leavingANewGameStoresItFirstAndMovesTheOthersDown() {
        SharedPreferences prefs = numberedSlots();
        // Game 11 comes from no slot, so on destroy it goes into Game0 and pushes 0 to 8 down one
        // slot; the old game9 is dropped.
        open(deck(), 11).pause().stop().destroy();
        assertEquals(StartActivityTest.stored(deck()), prefs.getString("Game0", ""));
        for (int g = 1; g < 10; g++) assertEquals("game" + (g - 1), prefs.getString("Game" + g, ""));
    }

    @Test
    public void leavingASavedGameStoresItBackInItsSlot() {
        SharedPreferences prefs = numberedSlots();
        // Game 3 is written back into Game3 alone; its neighbours keep their markers.
        ActivityController<GameScreenActivity> game = open(deck(9, 0, 19, 20), 3);
        tap(game.get(), R.id.FirstCard);
        game.pause().stop().destroy();
        // After one scoring turn, six cards have been dealt and the score is 34, as in the turn
        // test.
        assertTrue(prefs.getString("Game3", "").endsWith(" 5 2 1 4 6 34 "));
        assertEquals("game2", prefs.getString("Game2", ""));
        assertEquals("game4", prefs.getString("Game4", ""));
    }

    @Test
    public void aFinishedGameIsRemovedFromItsSlot() {
        SharedPreferences prefs = numberedSlots();
        // Closing a finished game from slot 8 moves the later slot up and leaves the last one
        // blank.
        ActivityController<GameScreenActivity> game = ended(-1, 8);
        answer(AlertDialog.BUTTON_NEGATIVE);
        game.pause().stop().destroy();
        assertEquals("game7", prefs.getString("Game7", ""));
        assertEquals("game9", prefs.getString("Game8", ""));
        assertEquals(BLANK, prefs.getString("Game9", ""));

        numberedSlots();
        // With nothing after slot 9, only that slot is blanked.
        game = ended(-1, 9);
        answer(AlertDialog.BUTTON_NEGATIVE);
        game.pause().stop().destroy();
        assertEquals("game8", prefs.getString("Game8", ""));
        assertEquals(BLANK, prefs.getString("Game9", ""));
    }

    @Test
    public void cardsAreDrawnAndCentredForEveryScreenSize() {
        // Card 32 is TR, Down, level 3, score 9, in the game and on the rules' button 8. Small
        // screens drop the bottom corner line.
        String[][] sizes = {{"small", "3\t\tTR\n", "Score: 9"}, {"normal", "3\t\t\tTR\n", "TR\t\t\t3"},
                {"large", "3\t\t\tTR\n", "TR\t\t\t3"}, {"xlarge", "3\t\t\t\tTR\n", "TR\t\t\t\t3"}};
        for (String[] size : sizes) {
            // Setting the qualifiers before each build makes both screens lay themselves out for
            // that screen size.
            RuntimeEnvironment.setQualifiers(size[0]);
            GameScreenActivity game = open(deck(32), 11).get();
            AboutGameActivity rules = Robolectric.buildActivity(AboutGameActivity.class).setup().get();
            for (String card : new String[] {text(game, R.id.FirstCard), text(rules, R.id.RulesCardButton8)})
                assertTrue(size[0] + ": " + card, card.startsWith(size[1]) && card.endsWith(size[2]));
            // The two side areas must match, so the cards are centred.
            int side = ((TextView) game.findViewById(R.id.LeftTextCorrectorArea)).getMaxWidth();
            assertEquals(side, ((TextView) game.findViewById(R.id.RightTextCorrectorArea)).getMaxWidth());
            // The row has to fit the screen and fall at most 7 pixels short of it.
            int row = 2 * side + 3 * game.cards_width + 6 * 4;
            assertTrue(size[0] + ": " + row, row <= game.ScreenWidthPixels && row > game.ScreenWidthPixels - 8);
        }
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        assertBackDialogChoices(open(deck(), 11).get());
    }
}
