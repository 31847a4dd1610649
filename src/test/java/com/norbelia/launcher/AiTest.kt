/*
 * Drives the AI chat screen, the text-rewrite dialog and the image-to-text dialog through
 * Robolectric and checks what the app gets back from the server behind Screens.server. Each test
 * signs in, gives the account points and reaches MainActivity through StartChainTest. It then
 * opens a screen or dialog and polls with Screens.frames until an expected text shows. The helpers
 * shown and click search the views of every window, not one activity. One test starts signed out
 * and saves a paid model as the user's choice, then puts the free model back in finally because
 * the saved choice carries into later tests.
 */
package com.norbelia.launcher

import android.graphics.Bitmap
import android.os.Looper
import android.widget.EditText
import com.norbelia.total.R
import com.norbelia.total.activity.AGAiChatActivity
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.AGAiStreamHelper
import com.norbelia.total.utils.AGAiImageHelper
import com.norbelia.total.utils.AGAiTextHelper
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J67-J69: AI chat with a streamed answer, the AI text helper and the AI image helper, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AiTest {

    /**
     * Reads Screens.server once before any test of the class runs, so whatever that access sets up
     * exists before the app makes requests.
     */
    companion object {
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    /**
     * Before each test the privacy agreement is stored as accepted in the default MMKV store and
     * Screens.unstickCompose is called, so every test starts from the same state.
     */
    @Before fun agree() { MMKV.defaultMMKV().encode("agree_privacy", true); Screens.unstickCompose() }

    /**
     * Launches the app and follows the activities it starts until MainActivity, which is returned.
     */
    private fun main(): MainActivity = StartChainTest.follow(StartChainTest.launch(), MainActivity::class.java)

    /**
     * True once any text in any window contains the given text; checking over frames gives
     * streamed or late answers time to arrive.
     */
    private fun shown(text: String) = Screens.frames { Screens.windows().any { v -> Screens.texts(v).any { it.contains(text) } } }

    /**
     * Clicks a view with the given text in any window, retrying over frames, and fails with that
     * text as the message if no click happened.
     */
    private fun click(text: String) = assertTrue(text, Screens.frames { Screens.windows().any { Screens.click(it, text) } })

    @Test
    fun chatStreamsTheAnswer() {
        // A fresh account gets 500 points, so the calls below can be charged.
        val token = Screens.signIn("13900000341")
        Screens.server.setPoints(token, 500)
        val m = main()
        AGPageUtils.openAI(m)
        val chat = StartChainTest.follow(m, AGAiChatActivity::class.java)
        // Waits for a text starting with Echo in the chat before typing anything.
        assertTrue(Screens.frames { Screens.texts(chat).any { it.startsWith("Echo") } })
        Screens.type(chat.window.decorView, 0, "hello there")
        click(chat.getString(R.string.ai_chat_send))
        // The streamed reply repeats the message after "): ", and the user's own message also
        // stays in the chat as its own text.
        assertTrue(shown("): hello there"))
        assertTrue(Screens.texts(chat).contains("hello there"))
    }

    @Test
    fun textHelperRewritesTheField() {
        val token = Screens.signIn("13900000342")
        Screens.server.setPoints(token, 500)
        val m = main()
        // The field is built in code and never placed in a layout; the helper reads the draft from
        // it and, on apply, writes the reply back into it.
        val field = EditText(m).apply { setText("some draft text") }
        AGAiTextHelper.showOptimizeDialog(m, field)
        click(m.getString(R.string.ai_optimize_start))
        // The dialog shows the answer, which repeats the draft; apply then replaces the field's
        // text with a reply starting with "Echo (".
        assertTrue(shown("some draft text"))
        click(m.getString(R.string.ai_optimize_apply))
        assertTrue(field.text.toString().startsWith("Echo ("))
    }

    @Test
    fun textHelperLoginFirstThenChecksThePaidModelAgainstTheFetchedBalance() {
        // Starts with no user and no login in progress, and saves the paid echo-pro model as the
        // choice the helper will use.
        AGV2UserUtils.signOut()
        AccountTest.noLoginInFlight()
        AGAiStreamHelper.saveSelectedModel(AGAiModel("echo-pro", "Echo Pro"))
        try {
            // Runs main-looper work still queued from the sign-out before the activity is built.
            shadowOf(Looper.getMainLooper()).idle()
            // MainActivity is built by hand from the intent that the launch activity started,
            // keeping the controller so the activity can be paused and resumed around the login.
            val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(StartChainTest.launch()).nextStartedActivity).setup()
            val m = controller.get()
            AGAiTextHelper.showOptimizeDialog(m, EditText(m).apply { setText("a draft before login") })
            click(m.getString(R.string.ai_optimize_start))
            // With no user, starting the rewrite opens the login screen instead of calling the
            // model.
            assertEquals(AGLoginActivity::class.java.name, shadowOf(m).nextStartedActivity?.component?.className)
            controller.pause()
            // The sign-in happens outside the app, so initUserInfo fetches the user and the test
            // waits until the login params are saved.
            val token = Screens.signIn("13900000344")
            Screens.server.setPoints(token, 500)
            JustOneNet.initUserInfo()
            assertTrue(Screens.until { AGV2UserUtils.getLoginParams() != null })
            // Resuming MainActivity lets the pending rewrite go on; points falling below 500 show
            // that the paid model was charged after the balance was fetched.
            controller.resume()
            assertTrue(Screens.frames { Screens.server.points(token) < 500 })
        } finally { // later tests start from the free model that the helper picks by itself
            AGAiStreamHelper.saveSelectedModel(AGAiModel("echo-lite", "Echo Lite", isFree = true))
        }
    }

    @Test
    fun imageHelperDescribesTheImage() {
        val token = Screens.signIn("13900000343")
        Screens.server.setPoints(token, 500)
        val m = main()
        // An empty 8 by 8 bitmap is enough for the helper to send one image.
        AGAiImageHelper.showImageToTextDialog(m, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // the balance and the vision model load on their own; starting before either answers takes another path
        assertTrue(shown("💎 500") && shown("echo-vision"))
        // Starts only after both the balance and the model name are shown.
        click(m.getString(R.string.ai_image_start))
        // The reply reports the number of images sent, here one, and the server's balance has
        // dropped below 500.
        assertTrue(shown("[1 image(s)]"))
        assertTrue(Screens.server.points(token) < 500)
    }
}
