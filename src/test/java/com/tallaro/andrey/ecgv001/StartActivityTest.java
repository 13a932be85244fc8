/*
 * Runs the menu screen through Robolectric against the "SavedGames" preferences it sets up on its
 * first start. Tests press each button and check the toast, dialog or Intent that results; saved
 * games are written straight into the menu's SharedDecksAndGames in the form stored() produces.
 * Opening a game is checked through the next started Intent, by its target class, slot number and
 * card array.
 */
package com.tallaro.andrey.ecgv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherStartShowsMenuAndSetsUpStorage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("New game", ((Button) activity.findViewById(R.id.StartAppButton)).getText().toString());
        // Ten slots, each with a game, a score and a save date; there is no eleventh.
        SharedPreferences prefs = activity.getSharedPreferences(activity.PreferencesNameFile, 0);
        for (int slot = 0; slot < 10; slot++) {
            assertEquals(GameScreenActivityTest.BLANK, prefs.getString("Game" + slot, null));
            assertEquals("0", prefs.getString("Score" + slot, null));
            assertTrue(prefs.contains("GameDate" + slot));
        }
        assertFalse(prefs.contains("Game10"));
    }

    static StartActivity menu() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * The same layout as a stored slot: every entry followed by one space, so the text ends in a
     * space.
     */
    static String stored(int[] cards) {
        StringBuilder text = new StringBuilder();
        for (int entry : cards) text.append(entry).append(' ');
        return text.toString();
    }

    static void assertOpensSavedGame(StartActivity menu, int number, int[] cards) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(number, intent.getIntExtra("ThisGameNumber", -1));
        assertTrue(Arrays.equals(cards, intent.getIntArrayExtra("ThisGameCards")));
    }

    @Test
    public void newGameOpensTheGameScreenWithAShuffledDeck() {
        StartActivity menu = menu();
        GameScreenActivityTest.tap(menu, R.id.StartAppButton);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameScreenActivity.class.getName(), intent.getComponent().getClassName());
        // 11 marks a game that belongs to no slot.
        assertEquals(11, intent.getIntExtra("ThisGameNumber", 0));
        int[] cards = intent.getIntArrayExtra("ThisGameCards");
        assertEquals(66, cards.length);
        // The first 60 entries, once sorted, must be exactly 0 to 59, so every card appears once.
        int[] ids = Arrays.copyOf(cards, 60);
        Arrays.sort(ids);
        for (int id = 0; id < 60; id++) assertEquals(id, ids[id]);
        assertEquals("3 2 1 0 4 0 ", stored(Arrays.copyOfRange(cards, 60, 66)));

        GameScreenActivity game = Robolectric.buildActivity(GameScreenActivity.class, intent).setup().get();
        int[] places = {R.id.FirstCard, R.id.SecondCard, R.id.ThirdCard, R.id.PlayCard};
        for (int p = 0; p < 4; p++)
            assertTrue(GameScreenActivityTest.text(game, places[p]).contains("Score: " + game.ScoreCards[cards[p]] + "\n"));
        assertEquals("In deck: 56 cards", GameScreenActivityTest.text(game, R.id.Deck));
        assertEquals("Score: 0 points", GameScreenActivityTest.text(game, R.id.Score));
    }

    @Test
    public void previousGameSaysWhenNoGameIsSavedAndOpensASingleOneDirectly() {
        StartActivity menu = menu();
        GameScreenActivityTest.tap(menu, R.id.Previous_gameButton);
        // With every slot blank, no activity is started.
        assertEquals("The are no saved games on this device.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // With exactly one saved slot there is no list: the game opens straight away.
        int[] cards = GameScreenActivityTest.deck(7);
        menu.SharedDecksAndGames.edit().putString("Game0", stored(cards)).commit();
        GameScreenActivityTest.tap(menu, R.id.Previous_gameButton);
        assertOpensSavedGame(menu, 0, cards);
    }

    @Test
    public void previousGameListsEverySavedSlotAndOpensTheChosenOne() {
        StartActivity menu = menu();
        int[] first = GameScreenActivityTest.deck(7);
        // Ten dealt gives "Cards in deck: 50", and index 65 supplies the listed score of 42.
        first[64] = 10;
        first[65] = 42;
        // A deck whose first entry is 0, like an empty slot's, must still be listed as a saved
        // game.
        int[] startsWithCardZero = GameScreenActivityTest.deck(0, 5);
        menu.SharedDecksAndGames.edit().putString("Game0", stored(first)).putString("GameDate0", "d0")
                .putString("Game1", stored(startsWithCardZero)).commit();
        GameScreenActivityTest.tap(menu, R.id.Previous_gameButton);

        CharSequence[] rows = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("1. Game saved: d0\nScore: 42\nCards in deck: 50", rows[0].toString());
        assertTrue(rows[1].toString().startsWith("2. Game saved: "));
        assertEquals("3. No game", rows[2].toString());
        assertEquals("10. No game", rows[9].toString());

        // Row index 2 is a blank slot: choosing it shows a toast and opens nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("No game selected!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The menu is reopened, since choosing a row closed the first one.
        GameScreenActivityTest.tap(menu, R.id.Previous_gameButton);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertOpensSavedGame(menu, 1, startsWithCardZero);
    }

    @Test
    public void scoreListsTheTenStoredScores() {
        StartActivity menu = menu();
        menu.SharedDecksAndGames.edit().putString("Score0", "120").putString("ScoreDate0", "d0")
                .putString("Score1", "7").putString("ScoreDate1", "d1").commit();
        GameScreenActivityTest.tap(menu, R.id.ScoreButton);

        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(10, list.getAdapter().getCount());
        String top = list.getAdapter().getItem(0).toString();
        assertTrue(top.startsWith("1.") && top.contains("120") && top.endsWith("d0"));
        String second = list.getAdapter().getItem(1).toString();
        assertTrue(second.startsWith("2.") && second.contains("7") && second.endsWith("d1"));
        // A score of "0" lists only its place number.
        assertEquals("3.", list.getAdapter().getItem(2));
        assertEquals("10.", list.getAdapter().getItem(9));
    }

    @Test
    public void exitAndTheFinishExtraCloseTheMenu() {
        StartActivity menu = menu();
        GameScreenActivityTest.tap(menu, R.id.EndGameButton);
        assertTrue(menu.isFinishing());

        // The finish extra makes the menu close itself at once; game screens send it to close the
        // program.
        Intent close = new Intent(Intent.ACTION_MAIN).putExtra("finish", true);
        assertTrue(Robolectric.buildActivity(StartActivity.class, close).setup().get().isFinishing());
    }
}
