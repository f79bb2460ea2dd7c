package com.sydarix.gadgets.ui.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.sydarix.gadgets.R
import com.sydarix.gadgets.databinding.ItemCartBinding
import com.sydarix.gadgets.model.CartItem

/**
 * Shows the cart lines; each button hands its row's item back to the activity.
 */
class CartAdapter(
    private val onIncrement: (CartItem) -> Unit,
    private val onDecrement: (CartItem) -> Unit,
    private val onRemove: (CartItem) -> Unit
) : RecyclerView.Adapter<CartAdapter.CartViewHolder>() {

    private var items: List<CartItem> = emptyList()

    inner class CartViewHolder(val binding: ItemCartBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val binding = ItemCartBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CartViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context

        with(holder.binding) {
            tvCartProductName.text = item.name
            tvCartUnitPrice.text = context.getString(R.string.label_item_price, item.price)
            tvCartQuantity.text = item.quantity.toString()
            tvCartStock.text = context.getString(R.string.label_stock, item.stock)
            tvCartSubtotal.text = context.getString(R.string.label_price, item.price * item.quantity)
            ivCartProduct.load(item.imageUrl) {
                placeholder(R.drawable.ic_placeholder)
                error(R.drawable.ic_placeholder)
            }

            btnCartIncrease.setOnClickListener { onIncrement(item) }
            btnCartDecrease.setOnClickListener { onDecrement(item) }
            btnCartRemove.setOnClickListener { onRemove(item) }
        }
    }

    override fun getItemCount() = items.size

    fun submitItems(newItems: List<CartItem>) {
        items = newItems
        notifyDataSetChanged()
    }
}
