/*
 * Routes the text-to-speech feature between three screens that share one view model: the text
 * editor, an example-text picker and a timbre list. The two secondary screens write their choice
 * into the model and then pop back, so every selection lands on the home screen. On the timbre
 * list, the pick goes to the highlighted dialogue line in dialogue mode, otherwise to the single
 * current timbre.
 */
package com.norbelia.total.activity.tts.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.viewmodel.AGTTSViewModel

@Composable
fun AGTTSScreen(
    model: AGTTSViewModel,
    controller: NavHostController,
    activity: AGBaseActivity
) {
    // Both other destinations end with navigateUp, so "home" must stay the start destination they
    // return to.
    NavHost(navController = controller, startDestination = "home") {
        composable("home") {
            AGTTSTextMain(model, controller, activity)
        }

        composable("example") {
            AGExampleScreen(
                   controller ,
                { text ->
                    model.text.value = TextFieldValue(text)
                    controller.navigateUp()
                }
            )
        }

        composable("timbre-list") {
            AGTimbreListScreen(
                timbreListData = model.timbreListData,
                onTimbreClick = { timbre ->
                    if(model.isDialogueMode.value){
                        // In dialogue mode the pick is stored per line at activeDialogueIndex, and
                        // currentTimbre is left untouched.
                        model.updateDialogueTimbre(model.activeDialogueIndex.value, timbre)
                    } else {
                        model.currentTimbre.value = timbre
                    }
                    controller.navigateUp()
                },
                onPreviewClick = { timbre ->
                    model.playPreviewTimbre(timbre)
                },
                previewingTimbreUrl = model.previewingTimbreUrl.value,
                isPreviewPlaying = model.isPreviewPlaying.value
            )
        }
    }

}
