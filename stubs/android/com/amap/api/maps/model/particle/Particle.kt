// Stand-in for AMap's weather particle overlays: options by weather kind, visibility only.
package com.amap.api.maps.model.particle

/** [type]: 0 sunny or other, 1 rain, 2 snow, 3 haze. */
class ParticleOverlayOptions(val type: Int)

class ParticleOverlay(val options: ParticleOverlayOptions) {
    private var visible = true

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible() = visible
}

object ParticleOverlayOptionsFactory {
    @JvmStatic
    fun defaultOptions(type: Int) = listOf(ParticleOverlayOptions(type))
}
