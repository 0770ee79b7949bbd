/*
 * Checks Vivo.payForProduct against the VivoPayInfo it hands the account SDK and the pay event
 * sent to the game. It also checks the signing helper and the report of paid orders on initPlugin.
 * The order JSON gives product id, role id and price, and the amount is expected as the price
 * times 100, so 6 becomes 600.
 */
package com.pelsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest
{
	private static final String ORDER = "{\"Product_Id\":\"gem60\",\"Role_Id\":\"role9\",\"Product_Price\":\"6\"}";

	@Test
	public void payHandsVivoTheSignedOrderAndTellsTheGame() throws Exception
	{
		App.start();
		VivoUnionSDK.signIn("player1", "8f3a", "tok-1", true, 30);
		Vivo.login();

		Vivo.payForProduct(ORDER);
		VivoPayInfo pay = VivoUnionSDK.s_lastPayInfo;
		assertEquals("105512345", pay.appId);
		assertTrue(pay.cpOrderNo.matches("[0-9a-f]{32}"));
		assertEquals("600", pay.orderAmount);
		assertEquals("购买商品", pay.productName);
		assertEquals("金币或积分", pay.productDesc);
		assertEquals("gem60,role9", pay.extInfo);
		assertEquals("8f3a", pay.extUid);
		// The signed text joins the non-empty fields as key=value pairs with &, in key order. Then
		// & and the MD5 of the payKey pk are appended, and the whole is hashed again.
		String signed = "appId=105512345&cpOrderNumber=" + pay.cpOrderNo + "&extInfo=gem60,role9"
				+ "&notifyUrl=http://agent.partner.example/agent/vivo/procNotify.php&orderAmount=600"
				+ "&productDesc=金币或积分&productName=购买商品";
		assertEquals(md5(signed + "&" + md5("pk")), pay.vivoSignature);
		// An unpaid order gives code 1 with the order number. A paid one gives code 0 with the
		// order number, a comma and a 32-digit hex trans number.
		assertEquals("VivoApp.notifyPayEvent(1, '" + pay.cpOrderNo + "')", App.lastScript());

		VivoUnionSDK.setPaid(true);
		Vivo.payForProduct(ORDER);
		VivoUnionSDK.setPaid(false);
		String orderNo = VivoUnionSDK.s_lastPayInfo.cpOrderNo;
		assertTrue(App.lastScript().matches("VivoApp\\.notifyPayEvent\\(0, '" + orderNo + ",[0-9a-f]{32}'\\)"));
	}

	@Test
	public void signatureLeavesOutEmptyValuesAndItsOwnKeys()
	{
		// The helper is expected to drop the empty value e and the signature and signMethod keys,
		// and to sign only a, b and c.
		Map<String, String> params = new HashMap<>();
		params.put("c", "3");
		params.put("a", "1");
		params.put("e", "");
		params.put("signature", "old");
		params.put("signMethod", "MD5");
		params.put("b", "x");
		assertEquals("4e0a2a2ec6cb39ec879a9d032b434128", Vivo.VivoSignUtils.getVivoSign(params, "key"));
	}

	@Test
	public void anOrderThatIsNotWholeSendsNothing() throws Exception
	{
		App.start();
		VivoUnionSDK.s_lastPayInfo = null;
		// An order without Role_Id, and text that is not JSON, are both expected to send nothing
		// to the SDK.
		Vivo.payForProduct("{\"Product_Id\":\"gem60\",\"Product_Price\":\"6\"}");
		Vivo.payForProduct("gem60");
		App.idle();
		assertNull(VivoUnionSDK.s_lastPayInfo);
	}

	@Test
	public void initReportsPaidOrdersNotYetComplete() throws Exception
	{
		App.start();
		VivoUnionSDK.signIn("player1", "8f3a", "tok-1", true, 30);
		Vivo.login();
		VivoUnionSDK.setPaid(true);
		Vivo.payForProduct(ORDER);
		VivoUnionSDK.setPaid(false);
		// Keeps only the trans number, the part after the comma in the last pay event.
		String transNo = App.lastScript().replaceAll(".*,(\\w+)'\\)", "$1");

		// The first initPlugin after the paid order reports exactly that trans number. The second
		// reports none, so the order is not reported again.
		Vivo.initPlugin(App.CONFIG);
		App.idle();
		assertEquals(Collections.singletonList(transNo), VivoUnionSDK.s_lastReportedOrders);

		Vivo.initPlugin(App.CONFIG);
		App.idle();
		assertEquals(Collections.emptyList(), VivoUnionSDK.s_lastReportedOrders);
	}

	private static String md5(String text) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// %032x pads with the leading zeros that BigInteger drops, so the result always has 32 hex
		// digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
