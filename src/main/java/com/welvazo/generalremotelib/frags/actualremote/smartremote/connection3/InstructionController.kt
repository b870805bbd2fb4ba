/*
 * Picks and builds the connection-instruction dialog for the manufacturer reported by
 * SkyRemotePresenter, then passes it to the callback for display. showInstructions covers two
 * manufacturer values with a DialogController kept in activeInstructions, so dismissInstructions
 * can close it later. hasInstructions covers one value with a permission presenter that is not
 * kept. Each dialog is built from a drawable, a video address and a string resource.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import android.content.Context
import app.main.DrawableIds
import app.main.StringResources
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.AdbPermissionPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.j.DialogController

class InstructionController(private val callback: InstructionCallback) {
    /**
     * Last DialogController shown by showInstructions; it stays null until then, and
     * dismissInstructions does nothing while it is null.
     */
    private var activeInstructions: DialogController? = null

    /**
     * Returns true only so hasInstructions can report that something was shown; the presenter is
     * not stored in activeInstructions, so dismissInstructions cannot reach it.
     */
    private fun showTataskyInstructions(context: Context): Boolean {
        val instructions = AdbPermissionPresenter(context,callback, DrawableIds.instructions_tatasky_connection,"https://s3.amazonaws.com/world-remotes-public/smart_remotes_instructions_srcs/instr_tatasky_connection.webm", StringResources.sky_india_instructions_connect)
        callback.showInstructions(instructions)
        return true
    }

    private fun showSkyUkInstructions(context: Context) {
        val instructions = DialogController(context,callback,DrawableIds.instructions_sky_uk,"https://s3.amazonaws.com/world-remotes-public/smart_remotes_instructions_srcs/instr_sky_uk.webm",StringResources.sky_uk_instructions_2)
        activeInstructions = instructions
        callback.showInstructions(instructions)
    }

    private fun showTataskyIpInstructions(context: Context) {
        val instructions = DialogController(context,callback,DrawableIds.instructions_tatasky_ip,"https://s3.amazonaws.com/world-remotes-public/smart_remotes_instructions_srcs/instr_tatasky_ip.webm",StringResources.sky_india_instructions_ip)
        activeInstructions = instructions
        callback.showInstructions(instructions)
    }

    fun dismissInstructions(){
        activeInstructions?.dismissDialog()
    }

    fun showInstructions(context: Context){
        // A manufacturer value matching neither branch shows nothing and gives no signal to the
        // caller.
        when (SkyRemotePresenter.getManufacturer()) {
            "sky" -> showSkyUkInstructions(context)
            "tatasky" -> showTataskyIpInstructions(context)
        }
    }

    // Shows the connection instructions where the manufacturer has them; returns whether any were shown.
    fun hasInstructions(context: Context):Boolean{
        val result = when (SkyRemotePresenter.getManufacturer()) {
            "tatasky" -> showTataskyInstructions(context)
            else -> false
        }
        return result
    }

}
