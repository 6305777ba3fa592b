/*
 * Shows a fixed set of four home-screen section cards (history, people, support, learn) in a
 * RecyclerView, each built from an icon, a title and a subtitle resource. The holder finds its
 * card, image and two text views once; each bind fills them from the model at that position. A tap
 * on the card passes that section's model to the callback given to the constructor.
 */
package solvomex.features.home.pinpad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import fennezo.solvomex.R

import solvomex.ResourceIds

class PinPadSectionAdapter(private val action: (PinPadSectionUiModel) -> Unit) :
    RecyclerView.Adapter<PinPadSectionAdapter.SectionViewHolder>() {
    /**
     * Only assigned here, so the count is always 4 and positions follow this order: 0 is HISTORY
     * and 3 is LEARN.
     */
    private var sections = listOf(
        PinPadSectionUiModel(
            PinPadSectionUiModel.Type.HISTORY,
            R.drawable.ic_history_home,
            R.string.history,
            R.string.see_all_your_past_deliveries
        ),
        PinPadSectionUiModel(
            PinPadSectionUiModel.Type.PEOPLE,
            R.drawable.ic_people,
            R.string.people,
            R.string.invite_others
        ),
        PinPadSectionUiModel(
            PinPadSectionUiModel.Type.SUPPORT,
            R.drawable.ic_support,
            R.string.support,
            R.string.need_help_with_something
        ),
        PinPadSectionUiModel(
            PinPadSectionUiModel.Type.LEARN,
            R.drawable.ic_glue_symbol,
            R.string.learn,
            R.string.find_out_how_inhome_works
        )
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        // Passing the parent with attachToRoot false lets the row's layout params be built for the
        // RecyclerView without adding the view to it, since the RecyclerView attaches rows itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pin_pad_section, parent, false)
        return SectionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val sectionItem = sections[position]
        holder.sectionImageView.setImageResource(sectionItem.iconRes)
        holder.sectionTitle.text = holder.itemView.context.getString(sectionItem.titleRes)
        holder.sectionSubTitle.text = holder.itemView.context.getString(sectionItem.subTitleRes)
        // A new listener is set on every bind, replacing any earlier one on a recycled holder, so
        // a tap always reports the section now shown.
        holder.sectionCard.setOnClickListener { action(sectionItem) }
    }

    override fun getItemCount(): Int = sections.size

    /**
     * Lookups run once per holder, so rebinding on scroll does no view searches.
     */
    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sectionCard: CardView = itemView.findViewById(ResourceIds.sectionCard)
        val sectionImageView: ImageView = itemView.findViewById(ResourceIds.sectionImageView)
        val sectionTitle: TextView = itemView.findViewById(ResourceIds.sectionTitle)
        val sectionSubTitle: TextView = itemView.findViewById(ResourceIds.sectionSubTitle)
    }
}
