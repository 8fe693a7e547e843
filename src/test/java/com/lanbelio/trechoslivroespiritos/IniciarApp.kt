package com.lanbelio.trechoslivroespiritos

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Inicia o app como o Android, numa instalação nova (não é um teste; README: mvn ... -Dtest=IniciarApp):
 * abre a atividade de entrada do manifesto, imprime o título e os textos da tela inicial e grava
 * uma imagem dela em target/inicio.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IniciarApp {

    @Test
    fun iniciar() {
        // The launcher activity comes from the manifest, so a change of entry activity is followed
        // without editing this class.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val classe = Class.forName(intent.component!!.className) as Class<Activity>
        val tela = Robolectric.buildActivity(classe, intent).setup().get()
        println("== ${tela.title}")
        imprimir(tela.window.decorView)
        val raiz = tela.window.decorView
        // The size comes from the laid-out decor view under the w360dp-h640dp-xhdpi qualifiers; a
        // zero width or height would make createBitmap throw.
        val imagem = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(imagem))
        File("target/inicio.png").outputStream().use { imagem.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== target/inicio.png")
    }

    private fun imprimir(view: View) {
        // INVISIBLE and GONE views are skipped with all their children, so only what is on screen
        // gets printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { imprimir(view.getChildAt(it)) }
    }
}
