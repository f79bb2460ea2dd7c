/*
 * Runs a support screen that switches between an assistant chat and a live chat with the seller,
 * with both modes drawing on one shared `entries` list that is republished to the adapter after
 * every change. Assistant mode appends each question and its reply. Live mode replaces the whole
 * list with the server's messages after every send, status check and poll. Support status is
 * fetched on create, so a live chat already open on the server is resumed. Polling runs only while
 * the page is resumed and `liveChatActive` is true, and `setSending` disables the send and toggle
 * controls while a user-started request is pending. Any 401 response ends the session through
 * `SessionManager`.
 */
package com.sydarix.gadgets.ui.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.databinding.ActivitySupportBinding
import com.sydarix.gadgets.model.SupportMessage
import com.sydarix.gadgets.ui.navigation.BottomNavigationController
import com.google.android.material.chip.Chip
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Assistant chat plus optional live chat with the seller.
 *
 * While live chat is active, messages are polled from the server as long as
 * the Support page is in the foreground.
 */
class SupportActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any helper runs; every view access below goes through it.
     */
    private lateinit var binding: ActivitySupportBinding
    /**
     * Created once in setupRecyclerView and afterwards only fed fresh snapshots through submit.
     */
    private lateinit var messageAdapter: SupportMessageAdapter
    /**
     * Changes only through applyLiveChatState, after the server confirms a start, an end or an
     * active status. The poll loop, onResume, submitQuestion and the FAQ visibility rules all read
     * it.
     */
    private var liveChatActive = false
    /**
     * Holds at most one poll loop; startPolling refuses to launch a second while this one is
     * active.
     */
    private var pollingJob: Job? = null

    /**
     * Working list that the methods below mutate; the adapter only ever receives toList copies of
     * it.
     */
    private val entries = mutableListOf<ChatEntry>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before showAssistantWelcome, because publishEntries uses messageAdapter.
        setupRecyclerView()
        BottomNavigationController.bind(
            this,
            binding.bottomNavigation,
            R.id.nav_support
        )

        binding.btnSendChat.setOnClickListener { sendCurrentInput() }
        // Consumes only the IME send action; returning false lets other editor actions keep their
        // default handling.
        binding.etChatInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendCurrentInput()
                true
            } else {
                false
            }
        }

        binding.btnToggleLiveChat.setOnClickListener {
            if (liveChatActive) {
                endLiveChat()
            } else {
                startLiveChat()
            }
        }

        // The welcome is shown first. The FAQ and status requests then run concurrently, and an
        // active status later replaces the welcome with live messages.
        showAssistantWelcome()
        loadFaqs()
        refreshStatus()
    }

    override fun onResume() {
        super.onResume()
        // Reselects this page's tab when the activity comes back to the front.
        binding.bottomNavigation.selectedItemId = R.id.nav_support
        // Restarts the loop that onPause cancelled, but only if live chat is still on.
        if (liveChatActive) {
            startPolling()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels polling whenever the page leaves the foreground.
        stopPolling()
    }

    private fun setupRecyclerView() {
        // entries is still empty at this point, so the adapter starts empty until
        // showAssistantWelcome publishes.
        messageAdapter = SupportMessageAdapter(
            entries = entries.toList(),
            onOpenMap = ::openMap
        )
        binding.rvSupportMessages.layoutManager = LinearLayoutManager(this).apply {
            // Stacks messages from the bottom, so a short conversation sits next to the input.
            stackFromEnd = true
        }
        binding.rvSupportMessages.adapter = messageAdapter
    }

    private fun showAssistantWelcome() {
        // Discards whatever was shown before, such as live messages after a live chat ends.
        entries.clear()
        entries.add(
            ChatEntry(
                text = getString(R.string.msg_chat_welcome),
                fromCustomer = false,
                authorLabel = getString(R.string.author_assistant)
            )
        )
        publishEntries()
    }

    private fun publishEntries() {
        // Publishes a copy, then scrolls to the last index (3 entries scroll to position 2); the
        // scroll is skipped on an empty list, which would give -1.
        messageAdapter.submit(entries.toList())
        if (entries.isNotEmpty()) {
            binding.rvSupportMessages.scrollToPosition(entries.size - 1)
        }
    }

    private fun loadFaqs() {
        lifecycleScope.launch {
            try {
                // A non-success response, a null body or an exception all leave the chip group
                // empty.
                val response = RetrofitClient.apiService.getFaqs()
                if (response.isSuccessful && response.body() != null) {
                    showFaqChips(response.body()!!.map { it.question })
                }
            } catch (_: Exception) {
                // Ignored; no FAQ chips are shown.
            }
        }
    }

    private fun showFaqChips(questions: List<String>) {
        binding.chipGroupFaqs.removeAllViews()
        // Keeps at most MAX_FAQ_CHIPS questions; for example, 12 FAQs produce chips for the first
        // 8.
        questions.take(MAX_FAQ_CHIPS).forEach { question ->
            val chip = Chip(this).apply {
                text = question
                isCheckable = false
                setTextColor(ContextCompat.getColor(context, R.color.on_surface))
                chipBackgroundColor =
                    ContextCompat.getColorStateList(context, R.color.surface_card)
                chipStrokeWidth = 1f
                chipStrokeColor =
                    ContextCompat.getColorStateList(context, R.color.border_color)
                // A chip tap obeys the same pending-request guard as sendCurrentInput.
                setOnClickListener { if (binding.btnSendChat.isEnabled) submitQuestion(question) }
            }
            binding.chipGroupFaqs.addView(chip)
        }
        // The FAQ row stays hidden if status reported live chat before the FAQs arrived, or if no
        // chips were added.
        val showFaqs = !liveChatActive && binding.chipGroupFaqs.childCount > 0
        binding.faqScroll.visibility = if (showFaqs) View.VISIBLE else View.GONE
    }

    private fun sendCurrentInput() {
        // Null text becomes an empty string, and whitespace-only input trims to empty and is
        // rejected.
        val question = binding.etChatInput.text?.toString()?.trim().orEmpty()
        // The keyboard's send action bypasses the disabled button, so a pending request blocks it.
        if (question.isEmpty() || !binding.btnSendChat.isEnabled) return
        // The input is cleared only after the question has passed both checks.
        binding.etChatInput.setText("")
        submitQuestion(question)
    }

    private fun submitQuestion(question: String) {
        // The customer's line is shown right away in either mode, before any server response.
        entries.add(
            ChatEntry(
                text = question,
                fromCustomer = true,
                authorLabel = getString(R.string.author_you)
            )
        )
        publishEntries()

        // The mode is read at send time, so the same input goes to the seller or to the assistant.
        if (liveChatActive) {
            sendLiveMessage(question)
        } else {
            askAssistant(question)
        }
    }

    private fun askAssistant(question: String) {
        setSending(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.askChatbot(mapOf("message" to question))
                // On 401 the return skips the reply handling, but the finally block still
                // re-enables the controls.
                if (response.code() == 401) {
                    SessionManager.end(this@SupportActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                val reply = response.body()
                // A null answer shows as empty text; mapUrl stays null when the reply has no map,
                // and otherwise the adapter can open it through openMap.
                if (response.isSuccessful && reply != null) {
                    entries.add(
                        ChatEntry(
                            text = reply.answer.orEmpty(),
                            fromCustomer = false,
                            mapUrl = reply.map?.googleMapsUrl,
                            authorLabel = getString(R.string.author_assistant)
                        )
                    )
                    publishEntries()
                } else {
                    Toast.makeText(
                        this@SupportActivity,
                        R.string.msg_chat_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (_: Exception) {
                Toast.makeText(
                    this@SupportActivity,
                    R.string.msg_chat_error,
                    Toast.LENGTH_SHORT
                ).show()
            } finally {
                setSending(false)
            }
        }
    }

    private fun sendLiveMessage(message: String) {
        setSending(true)
        lifecycleScope.launch {
            try {
                // On success the full conversation is re-fetched, which replaces the local echo
                // with the server's list.
                val response = RetrofitClient.apiService.sendSupportMessage(mapOf("message" to message))
                if (response.code() == 401) {
                    SessionManager.end(this@SupportActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                if (response.isSuccessful) {
                    loadLiveMessages()
                } else {
                    // Shows the server's error text when ApiErrorParser finds one, otherwise the
                    // generic chat error.
                    Toast.makeText(
                        this@SupportActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_chat_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (_: Exception) {
                Toast.makeText(
                    this@SupportActivity,
                    R.string.msg_chat_error,
                    Toast.LENGTH_SHORT
                ).show()
            } finally {
                setSending(false)
            }
        }
    }

    private fun refreshStatus() {
        // Runs without setSending, so the controls stay usable while the status loads; every
        // failure leaves assistant mode in place.
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getSupportStatus()
                if (response.code() == 401) {
                    SessionManager.end(this@SupportActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                // A successful response with live chat inactive also ends here, leaving assistant
                // mode unchanged.
                if (!response.isSuccessful || response.body() == null) return@launch

                if (response.body()!!.liveChatActive) {
                    applyLiveChatState(true)
                    loadLiveMessages()
                    // A page left meanwhile starts polling in onResume instead.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) startPolling()
                }
            } catch (_: Exception) {
                // Silent — assistant mode remains available.
            }
        }
    }

    private fun startLiveChat() {
        setSending(true)
        lifecycleScope.launch {
            try {
                // The screen switches to live mode only after this call succeeds; on failure the
                // mode stays as it was.
                val response = RetrofitClient.apiService.startLiveChat()
                if (response.code() == 401) {
                    SessionManager.end(this@SupportActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                if (!response.isSuccessful) {
                    Toast.makeText(
                        this@SupportActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_live_chat_error)),
                        Toast.LENGTH_LONG
                    ).show()
                    return@launch
                }
                // Switches the banner, button label and hint before the first message load.
                applyLiveChatState(true)
                Toast.makeText(
                    this@SupportActivity,
                    R.string.msg_live_chat_started,
                    Toast.LENGTH_LONG
                ).show()
                loadLiveMessages()
                // Polling starts only if the page is still resumed; otherwise onResume starts it.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) startPolling()
            } catch (_: Exception) {
                Toast.makeText(
                    this@SupportActivity,
                    R.string.msg_live_chat_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                setSending(false)
            }
        }
    }

    private fun endLiveChat() {
        setSending(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.endLiveChat()
                if (response.code() == 401) {
                    SessionManager.end(this@SupportActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                // Polling stops before the flag flips, and the welcome replaces the live
                // transcript. If the call fails, live chat stays on.
                if (response.isSuccessful) {
                    stopPolling()
                    applyLiveChatState(false)
                    showAssistantWelcome()
                    Toast.makeText(
                        this@SupportActivity,
                        R.string.msg_live_chat_ended,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this@SupportActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_live_chat_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (_: Exception) {
                Toast.makeText(
                    this@SupportActivity,
                    R.string.msg_live_chat_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                setSending(false)
            }
        }
    }

    /**
     * The single place where the mode flag and its dependent views change together.
     */
    private fun applyLiveChatState(active: Boolean) {
        liveChatActive = active
        binding.tvLiveChatBanner.visibility = if (active) View.VISIBLE else View.GONE
        // The FAQ row is visible only in assistant mode and only when at least one chip exists.
        binding.faqScroll.visibility =
            if (active || binding.chipGroupFaqs.childCount == 0) View.GONE else View.VISIBLE
        binding.btnToggleLiveChat.setText(
            if (active) R.string.action_end_live_chat else R.string.action_talk_to_seller
        )
        binding.tilChatInput.hint = getString(
            if (active) R.string.hint_live_chat_message else R.string.hint_chat_question
        )
    }

    /**
     * Suspends inside the caller's coroutine: a send, a status check, a start or a poll tick.
     * Exceptions are swallowed so a failing fetch does not end the poll loop.
     */
    private suspend fun loadLiveMessages() {
        try {
            val response = RetrofitClient.apiService.getSupportMessages()
            if (response.code() == 401) {
                SessionManager.end(this@SupportActivity, getString(R.string.msg_session_expired))
                return
            }
            if (response.isSuccessful && response.body() != null) {
                // The server list replaces all local entries rather than being merged with them.
                showLiveMessages(response.body()!!)
            }
        } catch (_: Exception) {
            // Poll loop continues on transient failure.
        }
    }

    private fun showLiveMessages(messages: List<SupportMessage>) {
        entries.clear()
        messages.forEach { message ->
            entries.add(
                ChatEntry(
                    text = message.message,
                    fromCustomer = message.isFromCustomer,
                    authorLabel = getString(
                        if (message.isFromCustomer) {
                            R.string.author_you
                        } else {
                            R.string.author_support
                        }
                    ),
                    timestamp = message.createdAt
                        ?.substringAfter("T", "")
                        ?.take(5)
                        ?.takeIf { it.isNotBlank() }
                )
            )
        }
        publishEntries()
    }

    private fun startPolling() {
        // Stops a second loop from starting, for example when onResume and startLiveChat both try
        // to start one.
        if (pollingJob?.isActive == true) return
        pollingJob = lifecycleScope.launch {
            // The delay comes before each fetch, so the first poll runs 5 seconds after the
            // caller's own initial load.
            while (isActive && liveChatActive) {
                delay(POLL_INTERVAL_MS)
                // Rechecks the flag after waiting, since endLiveChat may have switched live chat
                // off during the delay.
                if (!liveChatActive) break
                loadLiveMessages()
            }
        }
    }

    private fun stopPolling() {
        // After cancelling, the reference is cleared so that the next startPolling launches a
        // fresh loop.
        pollingJob?.cancel()
        pollingJob = null
    }

    private fun openMap(url: String) {
        try {
            // Opens the reply's map link in an external viewer; if no app can handle it, the
            // generic chat error toast is shown.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(this, R.string.msg_chat_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setSending(sending: Boolean) {
        // The FAQ chips and the keyboard send action also check this flag, so one disabled button
        // blocks every send path.
        binding.btnSendChat.isEnabled = !sending
        binding.btnToggleLiveChat.isEnabled = !sending
        binding.progressSupport.visibility = if (sending) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Polling interval in milliseconds, so 5 seconds between fetches.
         */
        private const val POLL_INTERVAL_MS = 5_000L
        /**
         * Upper limit on the number of FAQ chips shown.
         */
        private const val MAX_FAQ_CHIPS = 8
    }
}
