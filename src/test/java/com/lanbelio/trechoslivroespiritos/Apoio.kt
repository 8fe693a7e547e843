package com.lanbelio.trechoslivroespiritos

import android.app.Activity
import android.content.SharedPreferences
import android.util.Base64
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import com.lanbelio.trechoslivroespiritos.dao.realm.TextoRealm
import com.lanbelio.trechoslivroespiritos.util.Constantes
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Idiomas do aparelho na ordem de codigoIdioma (1 pt-BR, 2 en, 3 es, 4 fr). */
val IDIOMAS = listOf("pt", "en", "es", "fr")

/**
 * Getters, so they always follow the current test application.
 */
val app get() = RuntimeEnvironment.getApplication()

/**
 * Read on each use, so it picks up the cache reset done in iniciar.
 */
val settings: SharedPreferences get() = Constantes.getSettings(app)!!

/**
 * Also sets Realm up again when iniciar cleared its default configuration.
 */
val textoRealm get() = TextoRealm.getInstance(app)

/**
 * Primeiro início numa instalação nova, com o aparelho no idioma dado: o processo anterior (as
 * preferências em cache, a base em memória, os eventos) não sobrevive; [antes] grava preferências.
 */
fun iniciar(idioma: String = "pt", antes: SharedPreferences.Editor.() -> Unit = {}): MainActivity {
    // Cached preferences, Realm configuration and recorded events are dropped so each call acts
    // like a new process.
    Constantes.settings = null
    Realm.setDefaultConfiguration(null)
    FirebaseAnalytics.eventos.clear()
    // antes runs on the cleared editor before commit, so its values exist at first start.
    settings.edit().clear().apply(antes).commit()
    // Sets the device language seen during this start.
    Locale.setDefault(Locale(idioma))
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Escolhe um item do menu lateral. */
fun MainActivity.menu(id: Int) {
    // Calls the handler directly, as a tap on the drawer item would.
    onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
}

/** Abre a tela que [de] pediu por último, conferindo a classe. */
inline fun <reified T : Activity> proxima(de: Activity): T {
    // nextStartedActivity removes the intent it returns, so each call checks the next screen
    // opened.
    val intent = shadowOf(de).nextStartedActivity
    assertEquals(T::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** A página HTML que o WebView recebeu. */
fun Activity.pagina(id: Int): String =
    String(Base64.decode(shadowOf(findViewById<WebView>(id)).lastLoadData.data, Base64.DEFAULT))

/** A lista medida e disposta, como na tela, com as linhas criadas. */
private fun RecyclerView.disposta() = apply {
    // Rows not laid out have no holder, so the list is measured and given a tall 1000 by 5000 box.
    measure(0, 0)
    layout(0, 0, 1000, 5000)
}

/** Toca na linha [posicao] de uma lista. */
fun RecyclerView.tocar(posicao: Int) {
    // Only rows inside the laid-out box can be tapped; others give null here and throw.
    disposta().findViewHolderForAdapterPosition(posicao)!!.itemView.performClick()
}

/** Os textos das linhas de uma lista. */
fun RecyclerView.linhas(): List<String> = disposta().let { lista ->
    (0 until adapter!!.itemCount).map { (lista.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
}

/** Título do trecho [id] no idioma de sufixo BR, EN, ES ou FR. */
fun titulo(id: Int, sufixo: String = "BR") = AppFacade.getResourceString("a${id}Titulo$sufixo", app)

/** Os trechos cujo título aparece como título na página. */
fun trechosNaPagina(html: String, sufixo: String = "BR") = (1..163).filter { html.contains(">" + titulo(it, sufixo) + "<br>") }
