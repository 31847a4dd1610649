package com.norbelia.total.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.bean.QQWechat
import com.norbelia.total.viewmodel.AGContactViewModel

/**
 * 联系我们: loads the QQ/WeChat contact of this package once, then shows it (or an error with retry).
 */
@Composable
fun ContactScreen(
    onBack: () -> Unit,
    onFeedback: () -> Unit,
    viewModel: AGContactViewModel,
    packageName: String,
) {
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val contactInfo = remember { mutableStateOf<QQWechat?>(null) }
    LaunchedEffect(packageName) {
        viewModel.getQQAndWechat(
            packageName,
            { info: QQWechat ->
                contactInfo.value = info
                isLoading.value = false
            },
            { error: String ->
                errorMessage.value = error
                isLoading.value = false
            },
        )
    }
    Scaffold(topBar = { ContactScreenTopBar(onBack, onFeedback) }) { innerPadding ->
        ContactScreenContent(viewModel, packageName, isLoading, errorMessage, contactInfo, innerPadding)
    }
}

@Composable
internal fun LoadingView() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.White)
    }
}

@Composable
internal fun ErrorView(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = message, color = Color.White, fontSize = 16.sp)
        Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) {
            Text(text = stringResource(R.string.reload))
        }
    }
}

/**
 * The white card holding the online-service row and the copyable WeChat/QQ footer.
 */
@Composable
internal fun ContactContent(info: QQWechat) {
    val context = LocalContext.current
    val mainColor = MaterialTheme.colorScheme.primary
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            with(ContactCardContent(info, context, mainColor)) { Content() }
            with(ContactContentFooter(info, context, mainColor)) { Content() }
        }
    }
}

/**
 * One "label: value" row; tapping it runs onClick (the callers copy the value).
 */
@Composable
internal fun ContactItem(label: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = Color.Gray, fontSize = 14.sp, modifier = Modifier.padding(end = 12.dp))
        Text(text = value, color = Color.Black, fontSize = 16.sp)
    }
}
