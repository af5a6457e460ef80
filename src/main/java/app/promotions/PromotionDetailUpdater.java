/*
 * Fills the promotion detail screen from the fragment's loaded promotion response. It first hides
 * the loading dialog. On a COMPLETED status it sets images, description and button, logs the
 * screen and reveals the hidden content. Any other status shows the response message with a
 * GoHomeCallable that navigates away.
 */
package app.promotions;

import android.view.View;

public class PromotionDetailUpdater implements Runnable {

    public final PromotionDetailFragment fragment;

    public PromotionDetailUpdater(PromotionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
// Ocultamos el Popup de Carga
        fragment.loadingDialog.hideLoading();

        // The comparison is exact, so any other value, including "completed" in lower case, takes
        // the message branch.
        if( this.fragment.promotion.getStatus().equals("COMPLETED") ) {

            // The logged screen name joins a fixed prefix with the promotion title, for example
            // "Promoción Detalle - " followed by the title.
            fragment.analyticsTracker.trackScreen(new StringBuilder().append("Promoción Detalle - ").append(this.fragment.promotion.promotion.getTitle()).toString());
            // Seteamos la Imagen de Fondo
            if( this.fragment.promotion.promotion.getBackgroundImage() != null ) {
                // Each optional part is applied only when present, so a missing image or
                // description keeps whatever the layout shows.
                fragment.backgroundImage.setImageBitmap(this.fragment.promotion.promotion.getBackgroundImage());
            }
            // Seteamos la Imagen Principal
            if( this.fragment.promotion.promotion.getMainImage() != null ) {
                fragment.mainImage.setImageBitmap(this.fragment.promotion.promotion.getMainImage());
            }
            // Seteamos la Descripción
            if( this.fragment.promotion.promotion.getDescription() != null ) {
                fragment.descriptionLabel.setText(this.fragment.promotion.promotion.getDescription());
            }
            // Seteamos el Botón
            if( this.fragment.promotion.promotion.getButtonText().isEmpty() ||
                    this.fragment.promotion.promotion.getButtonText().equalsIgnoreCase(" ") ||
                    this.fragment.promotion.promotion.getButtonText().equalsIgnoreCase("  ")
            ) {
                fragment.mainButton.setVisibility(View.GONE);
            }
            else {
                fragment.mainButton.setText(this.fragment.promotion.promotion.getButtonText());
                fragment.mainButton.setBackgroundColor(this.fragment.promotion.promotion.getButtonColor());
            }
            // La vista deja de estar invisible y la ponemos visible
            fragment.detailContent.setVisibility(View.VISIBLE);

        }
        else {
            // On a failed status the detail content stays invisible, and the dialog's callback
            // leaves the screen.
            fragment.loadingDialog.showMessage(fragment.getContext(), this.fragment.promotion.getMessage(), new GoHomeCallable(fragment));
        }
    }
}
