/*
 * Drives the rules screen through Robolectric, using the view helpers from GameScreenActivityTest.
 * One test checks the rule texts, the sample card buttons and that button 11 closes the screen;
 * the other reuses the shared check of the back dialog.
 */
package com.tallaro.andrey.ecgv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutGameActivityTest {

    static AboutGameActivity rules() {
        return Robolectric.buildActivity(AboutGameActivity.class).setup().get();
    }

    @Test
    public void rulesShowTheTextsAndTheSampleCardsAndButtonElevenCloses() {
        AboutGameActivity rules = rules();
        // The first text view joins three rule strings with single newlines and nothing after the
        // last.
        assertEquals(rules.getString(R.string.Rules1) + "\n" + rules.getString(R.string.Rules2) + "\n"
                + rules.getString(R.string.Rules3), GameScreenActivityTest.text(rules, R.id.RulesTextView1));
        assertTrue(GameScreenActivityTest.text(rules, R.id.RulesTextView11)
                .endsWith(rules.getString(R.string.Rules26) + "\n" + rules.getString(R.string.Copyright)));
        // Button 8 shows card 32 in the same layout the game uses, including its score line.
        String card32 = GameScreenActivityTest.text(rules, R.id.RulesCardButton8);
        assertTrue(card32, card32.startsWith("3") && card32.contains("TR") && card32.contains("Tax\nrates")
                && card32.contains("Down\nScore: 9\n"));
        assertTrue(GameScreenActivityTest.text(rules, R.id.RulesCardButton1).contains("Gross Domestic Product"));
        assertEquals(rules.getString(R.string.RulesBackButton), GameScreenActivityTest.text(rules, R.id.RulesCardButton11));

        // Tapping idles the main looper, so the finish has happened before isFinishing is read.
        GameScreenActivityTest.tap(rules, R.id.RulesCardButton11);
        assertTrue(rules.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheRules() {
        GameScreenActivityTest.assertBackDialogChoices(rules());
    }
}
