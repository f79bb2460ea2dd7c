/*
 * Exercises the support screen under Robolectric: the assistant that answers typed questions and
 * FAQ chips, the live chat with the seller, and sign-out on a 401. The local backend answers from
 * the mutable routes map. bodyOf reads what the app sent, and messages builds a live-chat list
 * from short lines marked me or seller. Screens are read as visible texts, and some answers are
 * delayed so the state before a reply can be checked.
 */
package com.sydarix.gadgets.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.ui.auth.LoginActivity
import com.sydarix.gadgets.ui.support.SupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen, so the chat shows more than its newest entry
class SupportTest {
    private val mapsUrl = "https://www.google.com/maps/search/?api=1&query=11.1686,123.7226"
    /**
     * By default the backend offers two FAQs and reports live chat off, so the screen opens in
     * assistant mode.
     */
    private val routes = mutableMapOf(
        "GET /api/faqs" to Host.json("""[{"id":1,"question":"Where is your physical store located?","answer":"On the plaza."},{"id":2,"question":"How long does delivery take?","answer":"1 to 2 days."}]"""),
        "GET /api/support/status" to Host.json("""{"live_chat_active":false}"""),
    )
    private val server = Host.backend(routes)

    @After
    fun tearDown() = server.shutdown()

    private fun open(): Activity {
        Host.signIn()
        return Host.start(Intent(RuntimeEnvironment.getApplication(), SupportActivity::class.java))
    }

    private fun Activity.texts() = Host.visibleTexts(window.decorView)

    private fun Activity.send(text: String) {
        findViewById<EditText>(R.id.et_chat_input).setText(text)
        findViewById<View>(R.id.btn_send_chat).performClick()
    }

    /**
     * Waits up to 5 s for each request and skips those to other routes. If none matches before a
     * wait runs out, the sequence ends and first throws.
     */
    private fun bodyOf(route: String) = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }
        .first { "${it.method} ${it.path}" == route }.body.readUtf8()

    /**
     * Each line is split at ": ", and me marks a customer message. Every message gets the same id
     * and time, which shows as 10:15. A text holding a second ": " would be cut at it.
     */
    private fun messages(vararg lines: String) = Host.json(lines.joinToString(",", "[", "]") {
        val (from, text) = it.split(": ")
        """{"id":1,"message":"$text","is_from_customer":${from == "me"},"created_at":"2025-01-02T10:15:00"}"""
    })

    /**
     * A depth-first search for a shown view with the id. It skips hidden subtrees, so only a
     * button the user can see is clicked.
     */
    private fun View.findShown(id: Int): View? = when {
        !isShown -> null
        this.id == id -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findShown(id) }
        else -> null
    }

    @Test
    fun assistantAnswersTypedQuestionsAndChipsWithAMapLink() {
        // The reply is delayed 300 ms so the question's own row can be counted before the answer
        // lands.
        routes["POST /api/chatbot"] = Host.json("""{"answer":"Orders arrive in 1 to 2 days.","map":null}""")
            .setHeadersDelay(300, TimeUnit.MILLISECONDS)
        val support = open()
        Host.idleUntil { "Where is your physical store located?" in support.texts() }
        assertTrue(getString(R.string.msg_chat_welcome) in support.texts())
        assertTrue("How long does delivery take?" in support.texts())
        val list = support.findViewById<RecyclerView>(R.id.rv_support_messages)

        // A blank message sends nothing and adds no row beyond the welcome.
        support.send("   ")
        assertEquals(1, list.adapter!!.itemCount)
        // The text is trimmed before it is shown and sent, as the request body shows.
        support.send("  Is delivery fast? ")
        assertEquals(2, list.adapter!!.itemCount) // the question shows before any reply
        Host.idleUntil { "Orders arrive in 1 to 2 days." in support.texts() }
        assertTrue("Is delivery fast?" in support.texts())
        assertEquals("""{"message":"Is delivery fast?"}""", bodyOf("POST /api/chatbot"))

        routes["POST /api/chatbot"] = Host.json(
            """{"answer":"Our store is on the plaza.","map":{"label":"Store","lat":11.1686,"lng":123.7226,"zoom":17,"googleMapsUrl":"$mapsUrl"}}"""
        ).setHeadersDelay(300, TimeUnit.MILLISECONDS)
        val chips = support.findViewById<ViewGroup>(R.id.chip_group_faqs)
        // The first chip sends its FAQ question as a message. That makes four rows: the welcome,
        // the first question and its answer, and this question.
        chips.getChildAt(0).performClick()
        assertEquals(4, list.adapter!!.itemCount)
        Host.idleUntil { "Our store is on the plaza." in support.texts() }
        assertEquals("""{"message":"Where is your physical store located?"}""", bodyOf("POST /api/chatbot"))
        // The shown map button opens the answer's map URL in an ACTION_VIEW intent.
        support.window.decorView.findShown(R.id.btn_open_map)!!.performClick()
        val map = Host.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW to mapsUrl, map.action to map.dataString)
    }

    @Test
    fun liveChatStartsSendsPollsAndEnds() {
        routes["POST /api/support/start"] = Host.json("""{"live_chat_active":true}""")
        routes["POST /api/support/end"] = Host.json("""{"live_chat_active":false}""")
        routes["GET /api/support/messages"] = messages()
        val support = open()
        Host.idleUntil { "Where is your physical store located?" in support.texts() }
        val toggle = support.findViewById<View>(R.id.btn_toggle_live_chat)

        // Starting live chat shows the banner and the end action and hides the FAQ chips.
        toggle.performClick()
        Host.idleUntil { getString(R.string.label_live_chat_banner) in support.texts() }
        assertTrue(getString(R.string.action_end_live_chat) in support.texts())
        assertFalse("Where is your physical store located?" in support.texts())

        Host.idleUntil { toggle.isEnabled } // held until the start's first message load is done
        // The send answers 201, and the next poll returns the sent message, so it stays shown.
        routes["POST /api/support/messages"] = Host.json("""{"id":1,"message":"Is it in stock?","is_from_customer":true,"created_at":null}""", 201)
        routes["GET /api/support/messages"] = messages("me: Is it in stock?")
        support.send("Is it in stock?")
        assertEquals("""{"message":"Is it in stock?"}""", bodyOf("POST /api/support/messages"))
        Host.idleUntil { "Is it in stock?" in support.texts() }

        routes["GET /api/support/messages"] = messages("me: Is it in stock?", "seller: Yes, 12 left.")
        // Five seconds of looper time trigger the next poll, which brings the seller's reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Host.idleUntil { "Yes, 12 left." in support.texts() }
        assertTrue("10:15" in support.texts())

        Host.idleUntil { toggle.isEnabled } // held while the message is being sent
        // Ending live chat brings back the welcome, the talk-to-seller action and the FAQs, and
        // removes the banner.
        toggle.performClick()
        Host.idleUntil { getString(R.string.msg_chat_welcome) in support.texts() }
        assertTrue(getString(R.string.action_talk_to_seller) in support.texts())
        assertTrue("Where is your physical store located?" in support.texts())
        assertFalse(getString(R.string.label_live_chat_banner) in support.texts())
    }

    @Test
    fun openLiveChatIsResumedAndA401SignsOut() {
        // With live chat already active on the server, opening the screen resumes it and loads its
        // messages.
        routes["GET /api/support/status"] = Host.json("""{"live_chat_active":true}""")
        routes["GET /api/support/messages"] = messages("seller: Your order is on its way.")
        val support = open()
        Host.idleUntil { "Your order is on its way." in support.texts() }
        assertTrue(getString(R.string.label_live_chat_banner) in support.texts())

        // A 401 when sending finishes the screen, starts LoginActivity and clears RetrofitClient's
        // token.
        routes["POST /api/support/messages"] = Host.json("""{"message":"Unauthenticated."}""", 401)
        support.send("Thanks!")
        Host.idleUntil { support.isFinishing }
        assertEquals(LoginActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertNull(RetrofitClient.authToken)
    }

    private fun getString(id: Int) = RuntimeEnvironment.getApplication().getString(id)
}
