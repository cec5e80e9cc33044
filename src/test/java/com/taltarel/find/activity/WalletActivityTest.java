/*
 * Creates orders for the logged-in user through a debug endpoint and then checks two screens. The
 * wallet shows the balance, pages its trade records with a footer row and opens pages for a
 * record, for recharge and for the payment password. The order detail screen shows the fields of
 * one order. order() is the single way the tests create data, and it returns the id that the later
 * URL and detail checks compare against.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.response.WKUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J33: the wallet's balance, its trade records page by page, and the pages it opens; an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /**
     * Builds the key and value list as six fixed entries followed by the caller's extra pairs, and
     * returns the order id taken from the response. For order(u, "t0", "balance", "12.5") the
     * array has 8 entries: userid, id, title, t0, money, 9.90, balance, 12.5. When the data
     * pattern does not match, replaceAll returns the whole response unchanged.
     */
    private static String order(WKUserInfo user, String title, String... more) throws Exception {
        String[] kv = new String[6 + more.length];
        System.arraycopy(new String[]{"userid", user.getId(), "title", title, "money", "9.90"}, 0, kv, 0, 6);
        System.arraycopy(more, 0, kv, 6, more.length);
        // The request carries no user or session. The regex keeps only the digits inside the
        // "data" string.
        return Host.call("/debug/order", null, null, kv).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void balanceAndTradeRecordsPageByPage() throws Exception {
        Host.server();
        WKUserInfo user = Host.loginAs(Host.mobile());
        // Only the first order sets a balance. It is also the oldest record, which the page check
        // below needs.
        String first = order(user, "t0", "balance", "12.5");
        // Together with the first order this makes 12 orders in all.
        for (int i = 1; i < 12; i++) {
            order(user, "t" + i);
        }
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final ListView list = (ListView) wallet.findViewById(R.id.list_view);
        // Twelve orders fill the first page with 10 records plus the footer row, which gives a
        // count of 11 with the footer at index 10.
        Host.waitFor(() -> list.getAdapter().getCount() == 11 && ((TextView) wallet.findViewById(R.id.balance)).length() > 0);
        // The balance was sent as 12.5 and is shown with two decimals.
        assertEquals("12.50", ((TextView) wallet.findViewById(R.id.balance)).getText().toString());
        TextView footer = (TextView) list.getAdapter().getView(10, null, list);
        assertEquals("点击加载更多", footer.getText().toString());

        // the footer loads the next (last) page
        list.getAdapter().getView(10, null, list).performClick();
        // The second page adds the remaining 2 records: 12 records plus the footer makes 13, and
        // the footer is now at index 12.
        Host.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("没有更多了", ((TextView) list.getAdapter().getView(12, null, list)).getText().toString());

        // the oldest record is the last; a tap opens its page
        list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
        Intent page = shadowOf(wallet).getNextStartedActivity();
        assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
        // The page address ends with the order id behind a find- prefix.
        assertEquals("http://wkfind.example:8080/app/order/showorder?id=find-" + first, page.getStringExtra("extra_url"));

        wallet.findViewById(R.id.recharge).performClick();
        assertEquals("http://wkfind.example:8080/App/Order/Recharge", shadowOf(wallet).getNextStartedActivity().getStringExtra("extra_url"));
        wallet.findViewById(R.id.btn_ok_actionbar).performClick();
        assertEquals("支付密码", shadowOf(wallet).getNextStartedActivity().getStringExtra("extra_header"));
    }

    @Test
    public void orderDetailShowsTheOrder() throws Exception {
        Host.server();
        WKUserInfo user = Host.loginAs(Host.mobile());
        // The extra pairs set the image, platform, order type, pay state and pay type that the
        // detail screen translates into labels.
        String id = order(user, "room 8", "image", Host.server().url() + "/res/8.png", "platform", "web", "ordertype", "1", "paystate", "1", "paytype", "2");
        Intent intent = new Intent().putExtra(OrderDetailActivity.ORDER_ID, id);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> ((TextView) detail.findViewById(R.id.name)).length() > 0);
        assertEquals("room 8", text(detail, R.id.name));
        assertEquals(id, text(detail, R.id.order_id));
        // The test expects order type 1, pay state 1 and pay type 2 to show as the three labels
        // asserted here.
        assertEquals("消费", text(detail, R.id.order_type));
        assertEquals("已支付", text(detail, R.id.order_status));
        assertEquals("支付宝", text(detail, R.id.pay_type));
        assertEquals("9.90", text(detail, R.id.money));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
