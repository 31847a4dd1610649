/*
 * Compose text helpers that fix a color onto the caller's TextStyle and hand off to two base
 * AGText overloads, one resolving a string resource and one showing a raw String. Every color
 * variant calls style.copy(color = ...), so the fixed color replaces any color in the passed style
 * while font size and other attributes are kept, with 16sp as the default. AGTextLink instead
 * draws its own Text, underlines the whole string and makes it clickable.
 */
package com.norbelia.total.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.COLOR_333333
import com.norbelia.total.ui.COLOR_RED
import com.norbelia.total.ui.COLOR_666666
import com.norbelia.total.ui.COLOR_999999
import com.norbelia.total.ui.COLOR_LINK_437392

@Composable
fun AGTextWhite(
    @StringRes resId: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        resId = resId,
        style = style.copy(color= COLOR_WHITE),
        modifier = modifier,
    )

}

/**
 * The resource and String overloads share a name and are chosen by the type of the first argument
 * (Int id or String).
 */
@Composable
fun AGText33(
    @StringRes resId: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        resId = resId,
        style = style.copy(color= COLOR_333333),
        modifier = modifier,
    )

}

/**
 * Only a String overload exists for red, so resource text must be resolved by the caller first.
 */
@Composable
fun AGTextRed(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        text = text,
        style = style.copy(color = COLOR_RED),
        modifier = modifier,
    )

}

@Composable
fun AGText33(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        text = text,
        style = style.copy(color= COLOR_333333),
        modifier = modifier,
    )

}

@Composable
fun AGTextLink(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Whole text is underlined
    val annotatedString = buildAnnotatedString {
        // end = length below is read after this append, so the underline spans exactly the text;
        // an empty text gives a 0..0 span.
        append(text)
        addStyle(
            style = SpanStyle(
                textDecoration = TextDecoration.Underline,
            ),
            start = 0,
            end = length,
        )
    }

    // Caller modifiers wrap the clickable region, so padding passed in lies outside the tappable
    // area.
    Text(
        text = annotatedString,
        modifier = modifier.clickable(
            onClick = { onClick() },
        ),
        style = style.copy(color= COLOR_LINK_437392),
    )
}

@Composable
fun AGText66(
    @StringRes resId: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        resId = resId,
        style = style.copy(color= COLOR_666666),
        modifier = modifier,
    )

}

@Composable
fun AGText66(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        text = text,
        style = style.copy(color= COLOR_666666),
        modifier = modifier,
    )

}

@Composable
fun AGText99(
    @StringRes resId: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        resId = resId,
        style = style.copy(color= COLOR_999999),
        modifier = modifier,
    )

}

@Composable
fun AGText99(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    AGText(
        text = text,
        style = style.copy(color= COLOR_999999),
        modifier = modifier,
    )

}

@Composable
fun AGText(
    @StringRes resId: Int,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    // stringResource looks the id up at composition, so an unknown id fails here rather than at
    // the call site.
    Text(
        text = stringResource(id = resId),
        modifier = modifier,
        style = style,
    )

}

@Composable
fun AGText(
    text: String,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    modifier: Modifier = Modifier,
) {
    // Base overload for already-resolved text, used by every String variant above.
    Text(
        text = text,
        modifier = modifier,
        style = style,
    )

}
