package com.sydarix.gadgets.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.sydarix.gadgets.R
import com.sydarix.gadgets.databinding.ItemBestSellerBinding
import com.sydarix.gadgets.model.Product

/**
 * Cards of the horizontal best-seller row above the catalog.
 */
class BestSellerAdapter(
    private var products: List<Product>,
    private val onClick: (Product) -> Unit
) : RecyclerView.Adapter<BestSellerAdapter.BestSellerViewHolder>() {

    inner class BestSellerViewHolder(val binding: ItemBestSellerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BestSellerViewHolder {
        val binding = ItemBestSellerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BestSellerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BestSellerViewHolder, position: Int) {
        val product = products[position]
        val context = holder.itemView.context

        with(holder.binding) {
            tvBestSellerName.text = product.name
            tvBestSellerCategory.text = product.category ?: context.getString(R.string.label_default_category)
            tvBestSellerPrice.text = context.getString(R.string.label_price, product.price)
            tvBestSellerDescription.text = product.description.orEmpty()
            ivBestSellerImage.load(product.imageUrl) {
                placeholder(R.drawable.ic_placeholder)
                error(R.drawable.ic_placeholder)
            }
            root.setOnClickListener { onClick(product) }
        }
    }

    override fun getItemCount() = products.size

    fun updateData(newProducts: List<Product>) {
        products = newProducts
        notifyDataSetChanged()
    }
}
