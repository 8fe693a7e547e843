/*
 * Runs the app's home screen: it builds the side drawer and toolbar, picks texts and the menu by
 * language code, and sets click handlers on the main buttons. init must run after setContentView
 * because it looks up views, and the button handlers all call appFacade, which init creates. On
 * first runs, init writes preference flags that mark a data load, a one-time record update and
 * defaults as done, so those steps run once per install. Menu and button actions mostly forward to
 * AppFacade, which opens the other screens.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.analytics.Tracker
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.util.Constantes

import io.realm.Realm

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Taken from getApplication() in init; the cast throws if the app's Application object is not
     * an AnalyticsApplication.
     */
    internal var application: AnalyticsApplication? = null
    /**
     * Stays null if reading defaultTracker throws, because init catches and only logs that error.
     */
    private var mTracker: Tracker?=null  //Tracker para o google analitics
    /**
     * Created in init; every click handler and menu action uses it with !!, so none of them may
     * run before init.
     */
    var appFacade: AppFacade? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Language code from appFacade.verificarIdioma(); definirTextos and definirIdiomaMenu handle 1
     * to 4, and any other value leaves the menu empty and the dialog strings null.
     */
    var codigoIdioma: Int = 0
    var codigoTema:Int=0
    /**
     * These codigo fields mirror preference flags where -1 means the key was never written.
     */
    var codigoCarregarDados=0
    var codigoCorrecaoTexto=0
    var codigoAtivarTrechosLidos=0
    /**
     * Dialog and toast strings, filled by definirTextos in the current language and read by
     * limparTrechosLidos.
     */
    var confirmaLimpeza:String? = null
    var limpezaSucesso:String? = null
    var sim:String? = null
    var nao:String? = null
    var confirmacao:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // Steps run in this order: views and appFacade must exist before the listeners below are
        // attached.
        init()
        mostrarTexto()
        mostrarIntroducao()
        mostrarConclusao()
        abrirIntermedium()
    }

    /**
     * Sets up toolbar, drawer and preferences, reads the language, then applies first-run defaults
     * and one-time steps, each kept once by a preference flag.
     */
    fun init(){
        appFacade = AppFacade(this)
        application= getApplication() as AnalyticsApplication
        try { mTracker = application!!.defaultTracker } catch (e: Exception) { e.printStackTrace() }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.setDrawerListener(toggle)
        toggle.syncState()
        settings=Constantes.getSettings(this)
        editor = settings!!.edit()
        this.codigoIdioma = appFacade!!.verificarIdioma()
        // Must follow the verificarIdioma call, since both calls below branch on codigoIdioma.
        definirTextos()
        definirIdiomaMenu() //idioma é definido com a variavel 'codigoIdioma'
        codigoTema=settings!!.getInt("codigoTema",-1)
        // A missing key stores 2 as the theme; the write is saved by the commit further down.
        if(codigoTema==-1){
            editor!!.putInt("codigoTema",2)
        }
        codigoAtivarTrechosLidos=settings!!.getInt("codigoAtivarTrechosLidos",-1)
        // Missing key: reading of marked excerpts is turned on (1) both in preferences and in the
        // field that mostrarTexto checks.
        if(codigoAtivarTrechosLidos==-1){
            editor!!.putInt("codigoAtivarTrechosLidos",1)
            codigoAtivarTrechosLidos=1
        }
        // One commit saves both defaults above before the alarm check runs.
        editor!!.commit()
        appFacade!!.verificaAlarme()
        codigoCarregarDados=settings!!.getInt("codigoCarregarDados",-1)
        // The data load runs only when the flag was never written; writing 1 afterwards keeps
        // later launches from loading again.
        if(codigoCarregarDados==-1){
            appFacade!!.carregarDados()
            codigoCarregarDados=1
            editor!!.putInt("codigoCarregarDados",1)
            editor!!.commit()
        }
        codigoCorrecaoTexto=settings!!.getInt("codigoCorrecaoTexto",-1)
        // One-time change: the record returned by retornaSorteado(98) gets id_capitulo 18 and is
        // written back in a Realm transaction; the flag set after it keeps this from repeating.
        if(codigoCorrecaoTexto==-1){
            val textoSorteado = appFacade!!.textoRealm.retornaSorteado(98)
            val realmUi = Realm.getDefaultInstance()
            try {
                realmUi.executeTransaction(object : Realm.Transaction {
                    override fun execute(realm: Realm) {
                        // Throws inside the transaction if retornaSorteado returned null, so the
                        // flag below is not written and the step is tried again on the next
                        // launch.
                        textoSorteado!!.id_capitulo=18
                        realm.copyToRealmOrUpdate(textoSorteado)
                    }
                })
            } finally {
                // The Realm instance is closed even when the transaction throws.
                realmUi.close()
            }
            codigoCorrecaoTexto=1
            editor!!.putInt("codigoCorrecaoTexto",1)
            editor!!.commit()
        }

        // statusBarColor exists only from API 21, so older devices keep the default color.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }

        // Counts launches up to 3: from the -1 default the stored value goes 0, 1, 2, 3, then
        // stops changing.
        val textoAvaliacao=settings!!.getInt("textoAvaliacao",-1)
        if(textoAvaliacao<3){
            editor!!.putInt("textoAvaliacao",textoAvaliacao+1)
            editor!!.commit()
        }

    }

    /**
     * Inflates one of four menus by language code; the item listener is set even when no code
     * matches.
     */
    fun definirIdiomaMenu(){
        if(this.codigoIdioma==1) {
            findViewById<NavigationView>(R.id.nav_view).inflateMenu(R.menu.menu_main);
        }else if (this.codigoIdioma ==2) {
            findViewById<NavigationView>(R.id.nav_view).inflateMenu(R.menu.menu_main_en);
        }else if (this.codigoIdioma ==3) {
            findViewById<NavigationView>(R.id.nav_view).inflateMenu(R.menu.menu_main_es);
        }else if (this.codigoIdioma ==4) {
            findViewById<NavigationView>(R.id.nav_view).inflateMenu(R.menu.menu_main_fr);
        }
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
    }

    /**
     * On click, picks between two AppFacade.mostrarTexto calls based on codigoAtivarTrechosLidos,
     * read once in init.
     */
    fun  mostrarTexto(){
        val btnTrecho= findViewById<Button>(R.id.btnTrecho)
        btnTrecho.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if(codigoAtivarTrechosLidos==1){
                    // Flag 1 calls the overload that takes an argument, with null; any other value
                    // calls the no-argument form.
                    appFacade!!.mostrarTexto(null)
                }else{
                    appFacade!!.mostrarTexto()
                }
            }
        })
    }

    fun mostrarIntroducao(){
        val btnIntroducao=findViewById<Button>(R.id.btnIntroducao)
        btnIntroducao.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                appFacade!!.mostrarIntroducao()
            }
        })
    }
    fun mostrarConclusao(){
        val btnConclusao=findViewById<Button>(R.id.btnConclusao)
        btnConclusao.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                appFacade!!.mostrarConclusao()
            }
        })
    }

    /**
     * The click logs a select_content event to Firebase Analytics and then opens a web address
     * with an ACTION_VIEW intent.
     */
    fun abrirIntermedium(){

        val btnIntermedium= findViewById<ImageButton>(R.id.btnIntermedium)
        btnIntermedium.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View)
            {

                    try {

                        val firebaseAnalytics= FirebaseAnalytics.getInstance(this@MainActivity)

                        val bundle=Bundle()
                        bundle.putString("item_id","5555")
                        bundle.putString("item_name","intermedium")
                        bundle.putString("content_type","image")
                        firebaseAnalytics.logEvent("select_content",bundle)
                        val intent= Intent("android.intent.action.VIEW", Uri.parse("http://www.app-parceiro.example"))
                        startActivity(intent)
                    }catch (erro:ActivityNotFoundException){
                        erro.printStackTrace()
                    }
            }
        })

    }

    /**
     * Asks for confirmation before calling appFacade.resetarStatus(); the title, message and
     * button labels come from the fields definirTextos filled.
     */
    fun limparTrechosLidos(){
        val builder =AlertDialog.Builder(this)
        builder.setMessage(confirmaLimpeza)
        builder.setTitle(confirmacao)
        builder.setPositiveButton(sim, object :DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // The success toast is shown right after resetarStatus returns, with no check of
                // its result.
                appFacade!!.resetarStatus()
                val mensagemDoAndroid=Toast.makeText(this@MainActivity,limpezaSucesso, Toast.LENGTH_SHORT);
                mensagemDoAndroid.show()
            }
        })
        builder.setNegativeButton(nao, object :DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // The negative button only closes the dialog and changes nothing.
                dialog?.cancel()
            }
        })

        val dialog:AlertDialog=builder.create()
        dialog.show()
    }

    fun mostrarCapitulo(){
     appFacade!!.iniciarTela(ListaPartesActivity::class.java)
    }

    fun mostrarPesquisa(){
      appFacade!!.iniciarTela(TrechosPesquisaActivity::class.java)
    }

    fun listarLidos(){
        appFacade!!.iniciarTela(ListaTrechosLidosActivity::class.java)
    }

    /**
     * A back press first closes the open drawer; only with the drawer closed does it leave the
     * screen.
     */
    override fun onBackPressed() {
        val drawer=findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Maps each drawer item to an action; unknown ids do nothing, yet the drawer still closes and
     * the selection is still reported as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId
        if (id == R.id.nav_limpar) {
           limparTrechosLidos()
        }else if (id == R.id.nav_listar_trechos_lidos) {
            listarLidos()
        }
        else if (id == R.id.nav_lista_capitulos) {
            mostrarCapitulo()
        }

        else if (id == R.id.nav_pesquisa_texto) {
            mostrarPesquisa()
        }

        else if (id == R.id.nav_mudar_idioma) {
         mudarIdioma()
        }
        else if (id == R.id.nav_livro_evangelho) {
            appFacade!!.iniciarTela(OutrosLivrosActivity::class.java)
        }
        else if (id == R.id.nav_backup) {
         appFacade!!.iniciarTela(BackupActivity::class.java)
        }
        else if (id == R.id.nav_agendamento) {
            appFacade!!.iniciarTela(AgendamentoActivity::class.java)
        }
        else if (id == R.id.nav_tema) {
            appFacade!!.iniciarTela(TemasActivity::class.java)
        }
        else if (id == R.id.nav_doacao) {
            appFacade!!.iniciarTela(DoacaoActivity::class.java)
        }

        else if (id == R.id.nav_sobre) {
            appFacade!!.iniciarTela(SobreActivity::class.java)
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    fun mudarIdioma(){
        appFacade!!.iniciarTela(IdiomasActivity::class.java)
    }

    /**
     * Finishes and relaunches this screen with its own intent whenever it comes back from the
     * background, so onCreate runs again and re-reads language and preferences.
     */
    override fun onRestart() {
        super.onRestart()
        finish()
        startActivity(intent)
    }

    /**
     * Sets title, button labels and dialog strings from per-language resources, selected by
     * codigoIdioma.
     */
    fun definirTextos(){
        if (this.codigoIdioma ==1){
            this.setTitle("Trechos do Livro dos espíritos")
            val btnTrecho= findViewById<Button>(R.id.btnTrecho)
            btnTrecho.setText(resources.getText(R.string.ler_trecho))
            val textoApresentacao= findViewById<TextView>(R.id.textoApresentacao)
            textoApresentacao.setText(resources.getText(R.string.apresentacao))
            limpezaSucesso=resources.getText(R.string.limpeza_sucesso).toString()
            confirmaLimpeza=resources.getText(R.string.confirma_limpeza).toString()
            confirmacao=resources.getText(R.string.confirmacao).toString()
            sim=resources.getText(R.string.sim).toString()
            nao=resources.getText(R.string.nao).toString()
            val textoNovidades=findViewById<TextView>(R.id.textoNovidades)
            // Only language 1 changes the visibility of textoNovidades and the partner button
            // views; other languages leave them as the layout sets them.
            textoNovidades.visibility=View.GONE
            val textoIntermedium=findViewById<TextView>(R.id.textoIntermedium)
            textoIntermedium.visibility=View.VISIBLE
            val btnIntermedium=findViewById<ImageButton>(R.id.btnIntermedium)
            btnIntermedium.visibility=View.VISIBLE
        }
        else if(this.codigoIdioma==2){
            this.setTitle(resources.getText(R.string.app_name_en))
            val btnTrecho= findViewById<Button>(R.id.btnTrecho)
            btnTrecho.setText(resources.getText(R.string.ler_trecho_en))
            val textoApresentacao= findViewById<TextView>(R.id.textoApresentacao)
            textoApresentacao.setText(resources.getText(R.string.apresentacao_en))
            limpezaSucesso=resources.getText(R.string.limpeza_sucesso_en).toString()
            confirmaLimpeza=resources.getText(R.string.confirma_limpeza_en).toString()
            confirmacao=resources.getText(R.string.confirmacao_en).toString()
            sim=resources.getText(R.string.sim_en).toString()
            nao=resources.getText(R.string.nao_en).toString()
            // The introduction and conclusion button labels are only replaced for languages 2, 3
            // and 4; language 1 keeps the layout's labels.
            val lb_introducao=findViewById<Button>(R.id.btnIntroducao)
            lb_introducao.setText(resources.getText(R.string.lb_introducao_en).toString())
            val lb_conclusao=findViewById<Button>(R.id.btnConclusao)
            lb_conclusao.setText(resources.getText(R.string.lb_conclusao_en).toString())
        }
        else if(this.codigoIdioma==3){
            this.setTitle(resources.getText(R.string.app_name_es))
            val btnTrecho= findViewById<Button>(R.id.btnTrecho)
            btnTrecho.setText(resources.getText(R.string.ler_trecho_es))
            val textoApresentacao= findViewById<TextView>(R.id.textoApresentacao)
            textoApresentacao.setText(resources.getText(R.string.apresentacao_es))
            limpezaSucesso=resources.getText(R.string.limpeza_sucesso_es).toString()
            confirmaLimpeza=resources.getText(R.string.confirma_limpeza_es).toString()
            confirmacao=resources.getText(R.string.confirmacao_es).toString()
            sim=resources.getText(R.string.sim_es).toString()
            nao=resources.getText(R.string.nao_es).toString()
            val lb_introducao=findViewById<Button>(R.id.btnIntroducao)
            // Spanish labels here are literal strings, not resources, unlike the other languages.
            lb_introducao.setText("Introducción del libro")
            val lb_conclusao=findViewById<Button>(R.id.btnConclusao)
            lb_conclusao.setText("Conclusión del libro")
            val textoNovidades=findViewById<TextView>(R.id.textoNovidades)
            // Only Spanish shows and fills the news text.
            textoNovidades.visibility=View.VISIBLE
            textoNovidades.setText(resources.getText(R.string.novidade_es).toString())
        }
        else if(this.codigoIdioma==4){
            this.setTitle(resources.getText(R.string.app_name_fr))
            val btnTrecho= findViewById<Button>(R.id.btnTrecho)
            btnTrecho.setText(resources.getText(R.string.ler_trecho_fr))
            val textoApresentacao= findViewById<TextView>(R.id.textoApresentacao)
            textoApresentacao.setText(resources.getText(R.string.apresentacao_fr))
            limpezaSucesso=resources.getText(R.string.limpeza_sucesso_fr).toString()
            confirmaLimpeza=resources.getText(R.string.confirma_limpeza_fr).toString()
            confirmacao=resources.getText(R.string.confirmacao_fr).toString()
            sim=resources.getText(R.string.sim_fr).toString()
            nao=resources.getText(R.string.nao_fr).toString()
            val lb_introducao=findViewById<Button>(R.id.btnIntroducao)
            lb_introducao.setText(resources.getText(R.string.lb_introducao_fr).toString())
            val lb_conclusao=findViewById<Button>(R.id.btnConclusao)
            lb_conclusao.setText(resources.getText(R.string.lb_conclusao_fr).toString())
        }

    }



}
