/*
 * Builds and shows the city search dialog, which holds a header list, the city list loaded through
 * CidadesDAO, a filter field and a clear button. Each change of the filter text restarts a
 * one-second timer. When it fires, Timer_Tick runs on the UI thread and filters CidadesDAO.cidades
 * by code if the text parses as an integer, otherwise by name, then installs a new CidadeAdapter
 * with the result. Name filtering reads the LIKE setting from the CONFIGURACAO table to choose
 * prefix or substring matching. The lists, filter field and dialog are static so the adapters and
 * timer task reach them once montaTelaCidade has run.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.Adapter.CidadeAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.Adapter.MenuCidadeAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.VariavelCLiente;
import br.com.ralvitia.UltraFV.DAO.CidadesDAO;
import br.com.ralvitia.UltraFV.model.Cidade;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CRUDCidade {
	
	public static ListView lListaCidade;
	public static ListView lMenuCidade;
	public SQLiteDatabase dbGestao;
	public static EditText eFiltroCidade;
	ImageButton ibLimparCidade;
	/**
	 * Handle of the open dialog; CidadeAdapter dismisses it when a city is tapped.
	 */
	public static DialogInterface dialogInterface;
	
	public Context context;
	public Activity activity;
	
	/**
	 * Shared by all instances; the first keystroke finds it null, and the catch around cancel
	 * absorbs the resulting exception.
	 */
	public static Timer myTimer;
	
	public String NOME_BANCO = "UltraGestaoFV.db";
	public String TABELA_CONFIGURACAO = "CONFIGURACAO";

	public CRUDCidade(Context c,Activity a){
    	super();
    	context = c;
    	activity = a;
    }
	
	public void montaTelaCidade(){
		
		LayoutInflater li = LayoutInflater.from(context);
    	View telaCidade = li.inflate(R.layout.buscarcidade, null);
    	
		
		eFiltroCidade   	= (EditText) telaCidade.findViewById(R.id.etCidadeCidade);
		lListaCidade    	= (ListView) telaCidade.findViewById(R.id.lvListaCidadeCidade);
		lMenuCidade     	= (ListView) telaCidade.findViewById(R.id.lvListaMenuCidadeCidade);
		ibLimparCidade    	= (ImageButton) telaCidade.findViewById(R.id.tvLimparCidade);
		
		//Acerta layout para caixa alta
		eFiltroCidade.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		
		// The header list holds one placeholder city whose name is the marker MenuCidadeAdapter
		// looks for.
		ArrayList<Cidade> menu = new ArrayList<Cidade>();
		menu.add(new Cidade(0,"££MENU¢¢","",""));
		MenuCidadeAdapter adaptarMenuCidade = new MenuCidadeAdapter(context, menu, activity);
		lMenuCidade.setAdapter(adaptarMenuCidade);
		
		CidadesDAO cida = new CidadesDAO(context, activity);
    	// Fills the static CidadesDAO.cidades, which the list and every later filter use as the
    	// full set of cities.
    	cida.selecionaCidade();	
		 CidadeAdapter itemListaCidade = new CidadeAdapter(context, CidadesDAO.cidades, activity);
		 lListaCidade.setAdapter(itemListaCidade);
		 
		 //Filtra os dados da lista
		 eFiltroCidade.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void afterTextChanged(Editable s) {
		      
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		        int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
		        int count) {
		    	// Cancelling the previous timer means only the last keystroke within a second
		    	// triggers filtering; e.g. typing "SAO" quickly runs the filter once, about a
		    	// second after the "O".
		    	try { myTimer.cancel();  } catch (Exception e) {}
		    	myTimer = new Timer();
				// Scheduled with a one-second delay and a one-second period; Timer_Tick cancels it
				// after filtering, so it normally fires once.
				myTimer.schedule(new TimerTask() {
					public void run() {
					    timerMethod();
					}
				}, Integer.valueOf(1000), Integer.valueOf(1000));
		    }
		  });
		 
		 //Limpa o campo de filtro
		 ibLimparCidade.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					eFiltroCidade.setText("");
				}
			});
		
    	 //Abre a lista de Cidades
    	 AlertDialog.Builder alertDB = new AlertDialog.Builder(activity);
    	 alertDB.setTitle("Cidades").setView(telaCidade).setCancelable(false).setIcon(R.drawable.endereco_32)
    	 .setNegativeButton("Cancelar",
  			    new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog,int id) {
  						VariavelCLiente.telaCadastroCidade = false;
  					dialog.cancel();
  				}
    	 	});
 				    
    	 // show() returns the dialog, kept so a tapped row can dismiss it.
    	 dialogInterface = alertDB.show();
		
	}
	
	/**
	 * Runs on the timer's background thread, so the list update is posted to the UI thread.
	 */
	private void timerMethod()
	{
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.
	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    activity.runOnUiThread(Timer_Tick);
	}
	
	
	private Runnable Timer_Tick = new Runnable() {
	    public void run() {
	    	int codigo = 0;
	    	boolean codigoB = false;
	    	try {
	    		// An empty or non-numeric filter throws here and selects name filtering; leading
	    		// zeros are dropped, so "012" searches for code 12.
	    		codigo = Integer.valueOf(eFiltroCidade.getText().toString());
	    		codigoB = true;
	    	} catch (Exception e) {
	    		codigoB = false;
	    	}
	    	
	    	try {
	    		if(!codigoB){
		            ArrayList<Cidade> filtrodoTextoCidades = procurarCidade(eFiltroCidade.getText().toString(),CidadesDAO.cidades);
		            lListaCidade.setAdapter(new CidadeAdapter(context, filtrodoTextoCidades, activity));
	    			myTimer.cancel();
	    		}else{
	    			ArrayList<Cidade> filtrodoTextoCidade = procurarCidadeCodigo(String.valueOf(codigo), CidadesDAO.cidades);
		            lListaCidade.setAdapter(new CidadeAdapter(context, filtrodoTextoCidade, activity));
	    			myTimer.cancel();
	    		}	
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }
	};
	
	/**
	 * Keeps a city only when its whole code text equals the filter, so "12" keeps code 12 but not
	 * 120 or 312; an empty text keeps every city.
	 */
	public ArrayList<Cidade> procurarCidadeCodigo(String texto,final ArrayList<Cidade> listaCompleta){
		ArrayList <Cidade> filtrodoTexto = new ArrayList <Cidade>();
		
		String subCidade;
		final int tamanho = texto.length();
		int tamanatual;
		
		for (int i =0; i<listaCompleta.size();i++){
			subCidade = String.valueOf(listaCompleta.get(i).getCodigo());
			//Pega o tamanho atual do texto
			if (tamanho > 0){
				tamanatual = subCidade.length();
				//Compara tamnho digitado é menor significa que esta no intervaloe pode ser pesquisado.
				if (tamanho <= tamanatual){
					//Compara o código digitado com o código da cidade
					if(texto.equalsIgnoreCase(subCidade.toString())){
						filtrodoTexto.add(listaCompleta.get(i));
					}
				}
			}else{
				filtrodoTexto.add(listaCompleta.get(i));
			}
		}	
		return filtrodoTexto;
	}
	
	//Filtra a lista de acordo com o valor digitado
	public ArrayList<Cidade> procurarCidade(String texto,final ArrayList<Cidade> listaCompleta) {
		
		ArrayList <Cidade> filtrodoTexto = new ArrayList <Cidade>();
		
		// "N" selects case-insensitive prefix matching; any other value, including the empty
		// string returned when the table has no rows, selects substring matching.
		if(verificaLikeChecked().equals("N")){
			String subCidade;
			final int tamanho = texto.length();
			int tamanatual;
			
			for (int i =0; i<listaCompleta.size();i++){
				// For example "SAO" keeps "SAO PAULO" but not "ASAO"; names shorter than the
				// filter are skipped, and an empty filter keeps all.
				subCidade = listaCompleta.get(i).getNome();
				//Pega o tamanho atual do texto
				tamanatual = subCidade.length();
				//Compara tamnho digitado é menor significa que esta no intervaloe pode ser pesquisado.
				if (tamanho <= tamanatual){
					//Compara tamanho interno atual com o tamanho
					if(texto.equalsIgnoreCase(subCidade.subSequence(0, tamanho).toString())){
						filtrodoTexto.add(listaCompleta.get(i));
					}
				}
			}
		}else{
			String CidadeLista = "";
			String cidadeFiltro = texto.toString();
			final int tamanhoTexto = texto.length();
			int tamanhoAtual;
			for(int i=0;i<listaCompleta.size();i++){
				CidadeLista  = listaCompleta.get(i).getNome().toString();
				tamanhoAtual = CidadeLista.length();
				//Verifica se tem pelo menos 2 caracteres pesquisaveis
				if(tamanhoTexto > 1){
					// Only filters of two or more characters are scanned; shorter ones reach the
					// else branch and keep every city.
					for(int j=0;j<tamanhoAtual;j++){
						try{
							// Tries each position holding the filter's first character and
							// compares the next tamanhoTexto characters exactly, case included;
							// the first hit adds the city and ends the scan, so a city is added
							// once.
							if(CidadeLista.charAt(j) == cidadeFiltro.charAt(0)){
								if(CidadeLista.substring(j, j+tamanhoTexto).equals(cidadeFiltro)){
									filtrodoTexto.add(listaCompleta.get(i));
									j = tamanhoAtual;
								}
							}
						}catch (Exception e) {
							// substring throws once the filter would run past the end of the name;
							// no later start position can fit either, so ending the scan loses no
							// match.
							j = tamanhoAtual;
						}
					}
				}else{
					filtrodoTexto.add(listaCompleta.get(i));
				}	
			}
		}
		return filtrodoTexto;
	}
	
	/**
	 * Opens the database, reads the LIKE column of the first CONFIGURACAO row and closes it again,
	 * on every call, so each name filter costs one database open.
	 */
	public String verificaLikeChecked(){
		String retorno = "";
		
		dbGestao = context.openOrCreateDatabase(NOME_BANCO, SQLiteDatabase.OPEN_READWRITE, null);
		Cursor c = dbGestao.query(TABELA_CONFIGURACAO, new String[]{"LIKE"}, null, null, null, null, null);
		if(c.moveToFirst()){
			retorno = c.getString(0);
		}
		c.close();
		dbGestao.close();
		
		return retorno;
	}
}
