/*
 * Shows ChatEntry items as chat bubbles in a RecyclerView, placing and coloring each one by
 * whether the customer wrote it. onBindViewHolder fills a recycled row from the entry at that
 * position. submit replaces the whole list, and a map button tap passes that entry's URL to
 * onOpenMap.
 */
package com.sydarix.gadgets.ui.support

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sydarix.gadgets.R
import com.sydarix.gadgets.databinding.ItemSupportMessageBinding

class SupportMessageAdapter(
    private var entries: List<ChatEntry>,
    private val onOpenMap: (String) -> Unit
) : RecyclerView.Adapter<SupportMessageAdapter.MessageViewHolder>() {

    inner class MessageViewHolder(val binding: ItemSupportMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = ItemSupportMessageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MessageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val entry = entries[position]
        val context = holder.itemView.context

        with(holder.binding) {
            tvMessageAuthor.text = entry.authorLabel
            tvMessageText.text = entry.text

            // Customer messages sit at the end edge and others at the start, set on both the row
            // and the bubble itself.
            messageRow.gravity = if (entry.fromCustomer) Gravity.END else Gravity.START
            // The cast fails at runtime if the bubble's parent layout is not a LinearLayout.
            val layoutParams = messageBubble.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = if (entry.fromCustomer) Gravity.END else Gravity.START

            val bubbleColor = if (entry.fromCustomer) R.color.surface_elevated else R.color.surface_card
            messageBubble.setCardBackgroundColor(ContextCompat.getColor(context, bubbleColor))

            val mapUrl = entry.mapUrl
            // A null or blank URL hides the button.
            btnOpenMap.isVisible = !mapUrl.isNullOrBlank()
            // The listener is set again on every bind, so a recycled row never keeps an earlier
            // entry's URL.
            btnOpenMap.setOnClickListener { if (mapUrl != null) onOpenMap(mapUrl) }

            tvMessageTime.text = entry.timestamp.orEmpty()
            tvMessageTime.isVisible = !entry.timestamp.isNullOrBlank()
        }
    }

    override fun getItemCount() = entries.size

    fun submit(newEntries: List<ChatEntry>) {
        entries = newEntries
        // Redraws every row with no diffing, even when only one entry changed.
        notifyDataSetChanged()
    }
}
