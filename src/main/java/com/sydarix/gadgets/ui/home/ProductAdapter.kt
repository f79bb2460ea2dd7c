package com.sydarix.gadgets.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.sydarix.gadgets.R
import com.sydarix.gadgets.model.Product

/**
 * Catalog grid cells. item_product has no binding class (order detail fills it too), so the views
 * are found by id once per holder.
 */
class ProductAdapter(
    private var products: List<Product>,
    private val onClick: (Product) -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivProductImage: ImageView = itemView.findViewById(R.id.iv_product_image)
        val tvProductName: TextView = itemView.findViewById(R.id.tv_product_name)
        val tvCategory: TextView = itemView.findViewById(R.id.tv_category)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvStock: TextView = itemView.findViewById(R.id.tv_stock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val context = holder.itemView.context

        holder.tvProductName.text = product.name
        holder.tvCategory.text = product.category ?: context.getString(R.string.label_default_category)
        holder.tvPrice.text = context.getString(R.string.label_price, product.price)
        holder.tvStock.text = context.getString(R.string.label_stock, product.stock)
        holder.ivProductImage.load(product.imageUrl) {
            placeholder(R.drawable.ic_placeholder)
            error(R.drawable.ic_placeholder)
        }
        holder.itemView.setOnClickListener { onClick(product) }
    }

    override fun getItemCount() = products.size

    fun updateData(newProducts: List<Product>) {
        products = newProducts
        notifyDataSetChanged()
    }
}
