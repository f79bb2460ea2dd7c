package com.sydarix.gadgets.ui.orders

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sydarix.gadgets.R
import com.sydarix.gadgets.databinding.ItemOrderBinding
import com.sydarix.gadgets.model.Order

/**
 * Lists orders as cards, with the status shown as a tinted pill. updateData replaces the list
 * wholesale.
 */
class OrderAdapter(
    private var orders: List<Order>,
    private val onClick: (Order) -> Unit
) : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    inner class OrderViewHolder(val binding: ItemOrderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = ItemOrderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        val context = holder.itemView.context

        with(holder.binding) {
            tvOrderId.text = "Order #${order.id}"
            tvOrderDate.text = order.createdAt.substringBefore("T")
            tvOrderMethod.text = order.paymentMethod?.uppercase() ?: "N/A"
            tvOrderTotal.text = context.getString(R.string.label_price, order.total)

            // An unlisted status shows as sent, on a muted pill; rows are recycled, so every bind
            // sets both the text and the tint.
            val (statusText, statusColor) = when (order.status.lowercase()) {
                "pending" -> context.getString(R.string.status_pending) to R.color.warning
                "confirmed" -> context.getString(R.string.status_confirmed) to R.color.primary
                "ready" -> context.getString(R.string.status_ready) to R.color.primary
                "shipped" -> context.getString(R.string.status_shipped) to R.color.success
                "delivered" -> context.getString(R.string.status_delivered) to R.color.success
                "cancelled" -> context.getString(R.string.status_cancelled) to R.color.error
                else -> order.status to R.color.text_muted
            }
            tvOrderStatus.text = statusText
            tvOrderStatus.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, statusColor))

            root.setOnClickListener { onClick(order) }
        }
    }

    override fun getItemCount() = orders.size

    fun updateData(newOrders: List<Order>) {
        orders = newOrders
        notifyDataSetChanged()
    }
}
