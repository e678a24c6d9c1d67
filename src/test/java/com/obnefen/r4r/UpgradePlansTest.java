/*
 * Robolectric tests, with the main looper paused, walk the upgrade-plans flow: the main menu opens
 * the package tabs, a tapped row and the upgrade button open the payment screen, and the card
 * form's result comes back to that screen. startNext hands control from one screen to the next by
 * taking the intent the current screen queued and building that activity from it. loadedTab takes
 * its expected rows from http and waits through idleUntil until the tab shows them. tapRow, views
 * and enterCard act the way a user would, and startedScreens empties the start queue so that
 * nothing else was launched can be asserted.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.creditcarddesign.CardEditActivity;
import com.obnefen.r4r.models.PaymentPackage;
import com.obnefen.r4r.upgradePlans.Activity_PaymentConfirm;
import com.obnefen.r4r.upgradePlans.Activity_PaymentPackagesContainer;
import com.obnefen.r4r.upgradePlans.TabFragment_PaymentPackages;
import com.obnefen.r4r.upgradePlans.TabFragment_ProPackages;
import com.obnefen.r4r.upgradePlans.TabFragment_SoloPackages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradePlansTest {

    /**
     * Each call takes one intent off the shadow's started-activity queue, so calls must follow the
     * order of starts. The activity is built from that intent so its extras reach it, and setup()
     * runs it through to resumed.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static Activity_PaymentPackagesContainer openPlansFromMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.main_menu_upgrade_plans));
        return startNext(main, Activity_PaymentPackagesContainer.class);
    }

    /** The tab's rows once the list computed by the backend replacement for that package type is shown. */
    private static RecyclerView loadedTab(Activity_PaymentPackagesContainer plans, Class<? extends TabFragment_PaymentPackages> tab, int type)
            throws Exception {
        // The tests pass type 2 for the Solo tab and type 1 for the Pro tab. The non-empty check
        // keeps the row loop below from passing without checking anything.
        JSONArray expected = new JSONObject(http("GET", "payment-package/index?type=" + type, null, null)).getJSONArray("data");
        assertTrue(expected.length() > 0);
        // A one-element array lets the lambda store the list, since a lambda can only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            // The search is repeated on each round because a tab's fragment can exist before its
            // view does, and a fragment without a view is skipped.
            for (Fragment fragment : plans.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment) && fragment.getView() != null) list[0] = fragment.getView().findViewById(R.id.recyclerViewPackages);
            }
            // Waiting stops only when the attached rows equal the expected count; with three
            // packages it keeps idling until three rows are laid out. Rows are compared by child
            // index, so all rows must be on screen at once.
            return list[0] != null && list[0].getChildCount() == expected.length();
        });
        for (int i = 0; i < expected.length(); i++) {
            JSONObject item = expected.getJSONObject(i);
            View row = list[0].getChildAt(i);
            assertEquals(item.getString("name"), text(row, R.id.textViewPackageTitle));
            assertEquals(item.getString("description"), text(row, R.id.textViewPackageDescription));
            // The amount goes through Java's double-to-string, so 10 is expected as "10.0 GBP" and
            // 9.99 as "9.99 GBP".
            assertEquals(item.getDouble("amount") + " GBP", text(row, R.id.textViewAmountWithCurrency));
            assertEquals(item.getInt("duration_day_count") + " days", text(row, R.id.textViewDayCount));
        }
        return list[0];
    }

    /** The screens started since the last look (the map's permission request is not one). */
    private static List<String> startedScreens(Activity from) {
        List<String> screens = new ArrayList<>();
        // The loop ends when the queue returns null. Starts without a component are dropped.
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) screens.add(started.getComponent().getClassName());
        }
        return screens;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap on a row, as RecyclerItemClickListener sees it. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // getX and getY are relative to the parent, which here is the list itself, so this is the
        // row's centre in the list's coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap. The looper is then idled
        // because paused mode holds posted work until then.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The walk is depth-first and parents come before children, so the views come out in layout
     * order. enterCard relies on that order to fill the fields as holder, number, expiry and CVC.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** Opens the card form from the card view, fills it and hands its result back to the payment screen. */
    private static void enterCard(Activity_PaymentConfirm confirm, String... holderNumberExpiryCvc) {
        // The click starts the form for result. The same start is also queued as a plain started
        // activity, and startNext consumes that copy.
        confirm.findViewById(R.id.clientCreditCard).performClick();
        Intent request = shadowOf(confirm).getNextStartedActivityForResult().intent;
        CardEditActivity form = startNext(confirm, CardEditActivity.class);
        List<EditText> fields = views(form.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        // Exactly four values are needed, and fewer throws. Expiry "0729" is typed as digits, and
        // the form's formatter makes it "07/29".
        for (int i = 0; i < 4; i++) fields.get(i).setText(holderNumberExpiryCvc[i]);
        for (Button button : views(form.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            if (button.getText().toString().equals("Done")) button.performClick();
        }
        // The form finishes only when every field passed its checks, so this assertion catches
        // rejected input.
        assertTrue(form.isFinishing());
        // The form's result code and intent are delivered to the payment screen as its activity
        // result.
        shadowOf(confirm).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void planChosenFromTheMainMenuIsPaidByCardAndDeclinedByBilling() throws Exception {
        Activity_PaymentPackagesContainer plans = openPlansFromMainMenu();
        // The Solo tab is awaited first so that both lists are loaded before the Pro tab is used.
        loadedTab(plans, TabFragment_SoloPackages.class, 2);
        RecyclerView pro = loadedTab(plans, TabFragment_ProPackages.class, 1);
        // Row 1 is used, so the backend must return at least two Pro packages.
        tapRow(pro, 1);
        String chosen = text(pro.getChildAt(1), R.id.textViewPackageTitle);
        plans.findViewById(R.id.buttonUpgrade).performClick();

        Activity_PaymentConfirm confirm = startNext(plans, Activity_PaymentConfirm.class);
        assertEquals(chosen, text(confirm.getWindow().getDecorView(), R.id.tvPackageName));
        enterCard(confirm, "Ada Lovelace", "4111111111111111", "0729", "123");
        confirm.findViewById(R.id.btnConfirmPurchase).performClick();

        // The decline arrives asynchronously, so the wait lasts until a toast starting with the
        // failure text appears.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Transaction failed!"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("declined"));
        // After a decline the payment screen stays open and starts no other screen.
        assertFalse(confirm.isFinishing());
        assertEquals(List.of(), startedScreens(confirm));
    }

    @Test
    public void upgradeNeedsAPackageAndSoloNeedsAnAdvert() throws Exception {
        Activity_PaymentPackagesContainer plans = openPlansFromMainMenu();
        RecyclerView solo = loadedTab(plans, TabFragment_SoloPackages.class, 2);
        // No row has been tapped yet, so the upgrade button only warns.
        plans.findViewById(R.id.buttonUpgrade).performClick();
        assertEquals("Choose package to upgrade!", ShadowToast.getTextOfLatestToast());

        tapRow(solo, 0);
        plans.findViewById(R.id.buttonUpgrade).performClick();
        // Solo without an advert is refused, and nothing is started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("As SOLO package is one time process"));
        assertEquals(List.of(), startedScreens(plans));

        tapRow(solo, 0); // a second tap clears the choice
        plans.findViewById(R.id.buttonUpgrade).performClick();
        assertEquals("Choose package to upgrade!", ShadowToast.getTextOfLatestToast());

        // Started as an own advert's "upgrade" starts it, Solo goes through with the advert attached.
        Intent fromAdvert = new Intent(plans, Activity_PaymentPackagesContainer.class)
                .putExtra("advert_type", "flat_offer").putExtra("advert_title", "Sunny room").putExtra("advert_id", 7);
        // This screen is built directly with the advert extras, not reached through the main menu.
        Activity_PaymentPackagesContainer forAdvert = Robolectric.buildActivity(Activity_PaymentPackagesContainer.class, fromAdvert).setup().get();
        tapRow(loadedTab(forAdvert, TabFragment_SoloPackages.class, 2), 0);
        forAdvert.findViewById(R.id.buttonUpgrade).performClick();
        Activity_PaymentConfirm confirm = startNext(forAdvert, Activity_PaymentConfirm.class);
        // The chosen package travels as a Serializable extra, and 2 is the Solo type loaded above.
        assertEquals(2, ((PaymentPackage) confirm.getIntent().getSerializableExtra("selectedPackage")).getType());
        assertEquals(7, confirm.getIntent().getIntExtra("advert_id", 0));
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.tvAdvertInfoBeingActivated).contains("Sunny room"));
    }

    @Test
    public void payingNeedsCompleteCardDetails() throws Exception {
        Activity_PaymentPackagesContainer plans = openPlansFromMainMenu();
        tapRow(loadedTab(plans, TabFragment_ProPackages.class, 1), 0);
        plans.findViewById(R.id.buttonUpgrade).performClick();
        Activity_PaymentConfirm confirm = startNext(plans, Activity_PaymentConfirm.class);

        // Confirming before any card was entered only shows a toast.
        confirm.findViewById(R.id.btnConfirmPurchase).performClick();
        assertEquals("Please, click the card and insert yout card details!", ShadowToast.getTextOfLatestToast());

        // A result without the CVC is refused and leaves the screen without a card.
        confirm.findViewById(R.id.clientCreditCard).performClick();
        Intent request = shadowOf(confirm).getNextStartedActivityForResult().intent;
        // This drains the plain copy of the form start, so it cannot be mistaken for a later
        // start.
        shadowOf(confirm).getNextStartedActivity();
        // This result has no "card_cvv" extra, and the payment screen rejects it and keeps no
        // card.
        shadowOf(confirm).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("card_holder_name", "Ada")
                .putExtra("card_number", "4111111111111111").putExtra("card_expiry", "07/29"));
        assertEquals("Please, all your card fields are required!", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.btnConfirmPurchase).performClick();
        assertEquals("Please, click the card and insert yout card details!", ShadowToast.getTextOfLatestToast());

        // With a card entered, tapping the card again opens the form on the current card.
        enterCard(confirm, "Ada Lovelace", "4111111111111111", "0729", "123");
        // A second tap on the card reopens the form with the entered card as extras.
        confirm.findViewById(R.id.clientCreditCard).performClick();
        Intent edit = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals("4111111111111111", edit.getStringExtra("card_number"));
        assertEquals("07/29", edit.getStringExtra("card_expiry"));
        // The payment screen sets "expiry_date", so the form starts on the expiry field.
        assertTrue(edit.getBooleanExtra("expiry_date", false));
    }
}
