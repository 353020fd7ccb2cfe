/*
 * Shows the products of an order as photos in a gallery, filters them by description, factory
 * reference or code, and adds the selected product, with quantity and price, to the order lines
 * held in CRUDPedidos.produtoPedidos. onCreate binds the views and installs the listeners, loads
 * products through ProdutosPocketDAO and calls buscarFotos, which rebuilds the bitmap array and
 * gallery and selects the first item. The selection lives in static fields here (produtoPocket,
 * posicaoImagem, mImageIds, listaProdutosFotosPocketPOJOs) and in static fields of
 * VariavelProduto, VariavelMetodos and VariavelPedidos that other screens also read and write.
 * Filter typing is debounced by a Timer whose task posts back to the UI thread. Salvar sets every
 * order line's novo flag to false, and Cancelar removes the lines whose flag is still true.
 */
package br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.CRUDAgrupamento;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.VariavelAgrupamento;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.CRUDGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Mask.Zoom.ZoomImagem;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ProdutoPedito;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.VariavelMetodos;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter.ProdutosPedidosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Desconto.CRUDDescontoProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Soma.CRUDSomaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.CRUDUnidadeMedidaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.Adapter.ImageAdapter;
import br.com.ralvitia.UltraFV.DAO.ParamDescontoVendaDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CRUDProdutosNovo extends Activity {

	/**
	 * These views are static, so they are shared by all instances and reachable through the class
	 * name; each onCreate rebinds them to the newest layout.
	 */
	public static TextView tError, tInformacoesPedido, tProdutoSelecionado, tUnidadeMedida,
			tEstoque, tCodigo, tCodigoClass, tMarca, tProduto;
	/**
	 * Parallel to listaProdutosFotosPocketPOJOs, because buscarFotos builds both from the same
	 * list: index i in each describes the same product. An entry stays null when no image in
	 * ProdutosPocketDAO matches that product.
	 */
	public static Bitmap[] mImageIds;
	public static EditText eProdutos, eQuantidade, ePreco,
			eAgrupamento, eCodigoProduto;
	public static ImageButton ibAgrupamento, ibLimparAgrupamento, ibLimparProduto,
			ibMais, ibMenos, ibIncluirProduto, ibDesconto,
			ibUnidadeMedida;
	/**
	 * The product currently selected. It is set to null by Salvar and Cancelar, and most handlers
	 * check for null and show "Informe um produto." instead of acting.
	 */
	public static ProdutoPocket produtoPocket = new ProdutoPocket();
	/**
	 * Index of the selected product in both mImageIds and listaProdutosFotosPocketPOJOs.
	 * buscarFotos resets it to 0, and swipes move it without leaving the array bounds.
	 */
	public static int posicaoImagem;
	public static ImageView iProduto, iImagem, iDesconto, iGrade;
	public static Gallery gProdutosAmostra;
	/**
	 * The filtered list the gallery currently shows. buscarFotos replaces it with a copy of
	 * whatever list it receives.
	 */
	public static ArrayList<ProdutoPocket> listaProdutosFotosPocketPOJOs = new ArrayList<ProdutoPocket>();
	public CheckBox cbLikeProduto;
	public Button ibSalvar, ibCancelar;
	/**
	 * Minimum horizontal distance, in pixels, between press and release that onTouchEvent treats
	 * as a swipe. For example, a press at x 300 and a release at x 240 gives deltaX 60, which is
	 * above 50 and counts as a swipe to the next product.
	 */
	static final int MIN_DISTANCE = 50;
	public ZoomControls ZmControls;
	private ParamDescontoVendaDAO paramDescontoVendaDAO;
	/**
	 * Read once in onCreate from ParamDescontoVendaDAO. When true, the discount screen opens even
	 * if POCKET_TIPO_DESCONTO is not "P".
	 */
	private boolean isDescontoLiberado = false;

	/** Create variaveis numericas */
	int sizeX = 0, sizeY = 0;

	/**
	 * dateFormat parses the day/month/year text of CRUDPedidos.eDataPedido. datePraMed rewrites
	 * that date as year-month-day for calcularVariacaoPrecoProduto.
	 */
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd"); 

	/**
	 * X coordinates of the last press and release, compared in onTouchEvent to detect a swipe.
	 */
	static float downX, upX;

	/**
	 * Debounce timer shared by both filter fields. Each change cancels the previous timer and
	 * schedules a new one, so the search runs about one second after the last keystroke.
	 */
	public static Timer myTimer;

	/**
	 * Binds the views, installs every listener, then loads products and selects the first one. The
	 * order matters: gProdutosAmostra and the listeners must exist before buscarFotos runs, and
	 * calculaVariacaoOfertaPreco at the end prices the produtoPocket that buscarFotos has just
	 * set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produtos_novo);
		setTitle("Menu / Pedidos / Produtos por fotos");

		/** Seta para não abrir o teclado automaticamente */
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		/** Apelidando os objetos */
		ZmControls = (ZoomControls) findViewById(R.id.zcControler);
		iProduto = (ImageView) findViewById(R.id.ivImagemGrandeProduto);
		iImagem = (ImageView) findViewById(R.id.ivFoto);
		iDesconto = (ImageView) findViewById(R.id.ivDesconto);
		iGrade = (ImageView) findViewById(R.id.ivGrade);
		eAgrupamento = (EditText) findViewById(R.id.etAgrupamentoProdutos);
		eProdutos = (EditText) findViewById(R.id.etFiltroProduto);
		ePreco = (EditText) findViewById(R.id.etValorUnitario);
		eQuantidade = (EditText) findViewById(R.id.etQuantidadeProduto);
		eCodigoProduto = (EditText) findViewById(R.id.etFiltroCodigoProduto);
		tInformacoesPedido = (TextView) findViewById(R.id.tvInformacoesPedido);
		tError = (TextView) findViewById(R.id.tvErrorProdutosPedido);
		tProdutoSelecionado = (TextView) findViewById(R.id.tvProdutoSelecionadoPedido);
		tUnidadeMedida = (TextView) findViewById(R.id.tvUnidadeMedidaProduto);
		tEstoque = (TextView) findViewById(R.id.tvEstoque);
		tCodigo = (TextView) findViewById(R.id.tvCodigo);
		tCodigoClass = (TextView) findViewById(R.id.tvCodigoClass);
		tMarca = (TextView) findViewById(R.id.tvMarca);
		tProduto = (TextView) findViewById(R.id.tvProduto);
		ibAgrupamento = (ImageButton) findViewById(R.id.ibAgrupamentoProduto);
		ibLimparAgrupamento = (ImageButton) findViewById(R.id.ibLimparAgrupamentoProduto);
		ibLimparProduto = (ImageButton) findViewById(R.id.ibLimparProduto);
		ibIncluirProduto = (ImageButton) findViewById(R.id.ibAdicionarProduto);
		ibMais = (ImageButton) findViewById(R.id.ibMaisQuantidadeProduto);
		ibMenos = (ImageButton) findViewById(R.id.ibMenosQuantidadeProduto);
		ibDesconto = (ImageButton) findViewById(R.id.ibDescontoProduto);
		ibUnidadeMedida = (ImageButton) findViewById(R.id.ibUnidadeMedidaProduto);
		cbLikeProduto = (CheckBox) findViewById(R.id.cbLikeProduto);
		ibSalvar = (Button) findViewById(R.id.ibSalvar);
		ibCancelar = (Button) findViewById(R.id.ibCancelar);

		/** Rotina para validar se a palavra do EditText está sempre em maiúscula */
		eProdutos.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		/** Seta uma descrição no agrupamento */
		eAgrupamento.setText("TODOS OS AGRUPAMENTOS");

		/** Cria a relação para carregar os produtos */
		gProdutosAmostra = (Gallery) findViewById(R.id.gallery);

		// The discount permission is read only here, so changes to the parameter while this screen
		// is open are not seen.
		paramDescontoVendaDAO = new ParamDescontoVendaDAO(CRUDProdutosNovo.this);
		isDescontoLiberado = paramDescontoVendaDAO.isParamDesconto();

		// Gallery tap: shows the tapped bitmap at its natural size and fills name, price and a
		// quantity of 1. It disables the add button for grade "S" products, which go through
		// CRUDGrade from the image instead. It zeroes both discount percentages so a discount
		// chosen for the previous product is not carried over, then reprices. Any exception, such
		// as a null bitmap, is swallowed and leaves the fields partly updated.
		gProdutosAmostra.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v,
					int position, long id) {
				try {
					sizeX = mImageIds[position].getWidth();
					sizeY = mImageIds[position].getHeight();

					iProduto.setLayoutParams(new LinearLayout.LayoutParams(sizeX, sizeY));
					iProduto.setImageBitmap(mImageIds[position]);
					tProdutoSelecionado.setText(" "+ listaProdutosFotosPocketPOJOs.get(position).getDscProduto());
					// formataPreco turns the stored price text into a number, shown here with four
					// decimals. detalhesProdutoFoto and calculaVariacaoOfertaPreco below overwrite
					// this text again, so the price finally shown is the one they compute.
					double preco = Double.valueOf(new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this).formataPreco(listaProdutosFotosPocketPOJOs.get(position).getPreco().toString()));
					ePreco.setText(" "+ String.format("%.4f",preco));
					if (listaProdutosFotosPocketPOJOs.get(position).getIdnGrade().toString().equals("S")){
						CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);
					}else{
						CRUDProdutosNovo.ibIncluirProduto.setEnabled(true);
					}
					VariavelMetodos.percentualDesconto = 0;
					VariavelProduto.percentualDesconto = 0;
					eQuantidade.setText("1");
					posicaoImagem = position;
					detalhesProdutoFoto(listaProdutosFotosPocketPOJOs.get(posicaoImagem));

					// produtoPocket must be assigned before calculaVariacaoOfertaPreco, which
					// prices that object and uses the current price text as its base.
					produtoPocket = listaProdutosFotosPocketPOJOs.get(posicaoImagem);
					calculaVariacaoOfertaPreco();						
				} catch (Exception e) {
				}
			}
		});

		/*** Rotina ao alterar o EditText (Filtro por codigo do produto) dos produtos */
		eCodigoProduto.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Typing a code clears the name filter, so only one filter applies at a time.
				// Clearing eProdutos fires its own watcher, which schedules timerMethod. The
				// cancel-and-reschedule below then replaces that timer, so the code search is the
				// one that runs.
				if (eCodigoProduto.getText().toString().compareTo("") != 0) {
					try {
						if (eProdutos.getText().toString().compareTo("") != 0) {
							eProdutos.setText("");
						}
					} catch (Exception e) {						
					}
				}

				// On the very first keystroke myTimer is still null, and the empty catch absorbs
				// the failed cancel. The task is scheduled with a one-second delay and period, but
				// the tick cancels the timer after its first run, so it acts as a one-shot delay.
				try {
					myTimer.cancel(); 
				}catch (Exception e){
				}
				myTimer = new Timer();
				myTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						timerMethodCodigo();
					}

				}, Integer.valueOf(1000), Integer.valueOf(1000));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/*** Screen AgrupamentoProduto (Agrupamento de produtos) */
		eAgrupamento.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value 2 goes to CRUDAgrupamento through the static
				// VariavelAgrupamento.classe rather than the Intent. ibAgrupamento below sets the
				// same value.
				VariavelAgrupamento.classe = 2;
				Intent intent_configuracao = new Intent(CRUDProdutosNovo.this,
						CRUDAgrupamento.class);
				startActivity(intent_configuracao);
			}
		});

		/*** Rotina ao alterar o EditText (Filtro) dos produtos */
		eProdutos.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Mirrors the code field: a non-empty name clears the code filter, then the same
				// debounce restarts, this time running timerMethod.
				if (eProdutos.getText().toString().compareTo("") != 0) {
					eCodigoProduto.setText("");
				}

				try {
					myTimer.cancel(); 
				}catch (Exception e){					
				}	
				myTimer = new Timer();
				myTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						timerMethod();
					}

				}, Integer.valueOf(1000), Integer.valueOf(1000));
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		/*** Botão Mais */
		ibMais.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (produtoPocket == null) {
						Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.", Toast.LENGTH_LONG).show();	
					} else {
						// Plus button: acts only on grade "N" products. If the field cannot be
						// parsed, quantity defaults to 1, so an unreadable field becomes 2. When
						// the shared offer flag is "S", valorUnitProd is recalculated for the new
						// quantity, using the VariavelProduto codes and posicaoProduto rather than
						// produtoPocket.
						if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().toString().equals("N")) {
							double quantidade = 1;
							try {
								quantidade = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this).formataPreco(eQuantidade.getText().toString());
							} catch (Exception e) {
							}

							// For example, "1" parses to 1.0, becomes 2.0 and is written back as
							// "2.0". Writing to eQuantidade also fires its TextWatcher, which
							// reprices and displays the offer price.
							quantidade++;
							eQuantidade.setText(quantidade + "");

							if (VariavelProduto.precoOferta.toString().equals("S")) {

								VariavelProduto.valorUnitProd = new CalcularPrecoOferta(CRUDProdutosNovo.this,CRUDProdutosNovo.this).calcularPrecoEmOferta(VariavelProduto.codigoProduto,
										VariavelProduto.codigoProdutoClas,
										String.format("%.3f",Double.valueOf(quantidade)),
										VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
										VariavelPedidos.codigoPrazoMedio,
										String.valueOf(VariavelProduto.valorTabela), 
										3,
										ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto).getCodUnidadeMedida(), null);	
							}
						}					
					}					
				} catch (Exception e) {
				}
			}
		});

		/*** Botão Menos */
		ibMenos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (produtoPocket == null) {
						Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.", Toast.LENGTH_LONG).show();	
					}else{
						if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().toString().equals("N")) {
							double quantidade = 1;
							try {
								quantidade = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this).formataPreco(eQuantidade.getText().toString());
							} catch (Exception e) {
							}

							// Never goes below 1 from here: 3.0 becomes 2.0, 1.0 stays 1.0, and
							// 0.4 is raised to 1. The offer repricing that follows matches the
							// plus button.
							if(quantidade <= 1){
								quantidade = 1;
							}else{
								quantidade--;
							}

							eQuantidade.setText(quantidade + "");

							if (VariavelProduto.precoOferta.toString().equals("S")) {
								VariavelProduto.valorUnitProd = new CalcularPrecoOferta(CRUDProdutosNovo.this,CRUDProdutosNovo.this).calcularPrecoEmOferta(VariavelProduto.codigoProduto,
										VariavelProduto.codigoProdutoClas,
										String.format("%.3f",Double.valueOf(quantidade)),
										VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
										VariavelPedidos.codigoPrazoMedio,
										String.valueOf(VariavelProduto.valorTabela), 
										3,
										ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto).getCodUnidadeMedida(), null);	
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});

		/*** Rotina ao alterar o EditText (Preço) dos produtos */
		ePreco.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Selecting all the text on focus or click lets a new price replace the old one in
				// a single edit.
				ePreco.selectAll();
			}
		});

		ePreco.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ePreco.selectAll();		
			}
		});

		/*** Chama a tela de agrupamento */
		ibAgrupamento.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VariavelAgrupamento.classe = 2;
				Intent intent_configuracao = new Intent(CRUDProdutosNovo.this, CRUDAgrupamento.class);
				startActivity(intent_configuracao);
			}
		});

		/*** Limpa o agrupamento dos produtos */
		ibLimparAgrupamento.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the grouping label and sets liparObjetoFoto before building a
				// ProdutosPocketDAO, which is created only for its side effects and not kept. The
				// gallery is then rebuilt from this class's listaProdutosFotosPocketPOJOs.
				eAgrupamento.setText("TODOS OS AGRUPAMENTOS");
				VariavelProduto.liparObjetoFoto = true;
				new ProdutosPocketDAO(CRUDProdutosNovo.this, CRUDProdutosNovo.this);
				buscarFotos(CRUDProdutosNovo.listaProdutosFotosPocketPOJOs);
			}
		});

		/*** Botão para limpar o produto */
		ibLimparProduto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				eProdutos.setText("");
				eCodigoProduto.setText("");
			}
		});

		/*** Rotina ao alterar o EditText (Quantidade) dos produtos */
		eQuantidade.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, so the null-product toast can appear
				// twice. Only on losing focus is a value at or below 1 replaced by "1". A parse
				// failure shows the warning and also resets the field to "1".
				ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this);

				eQuantidade.selectAll();
				if (produtoPocket == null) {
					Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.",Toast.LENGTH_LONG).show();
				} else {

					try {
						if (hasFocus == false) {
							if (reusableMethods.formataPreco(eQuantidade.getText().toString()) <= 1) {
								eQuantidade.setText("1");
							}
						}							
					} catch (Exception e) {
						Toast.makeText(CRUDProdutosNovo.this,"Proibido quantidade negativo ou = 0.",Toast.LENGTH_LONG).show();
						eQuantidade.setText("1");
					}						
				}				
			}
		});

		/*** Rotina ao alterar o EditText (Quantidade) dos produtos */
		eQuantidade.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// For grade "N" products with no offer, this only resets the price colour to
				// black. Under an offer, it reprices through calcularPrecoEmOferta for the typed
				// quantity, shows the result with four decimals, and stores it in valorUnitProd,
				// which calculaFlex receives when the product is added. Exceptions are ignored.
				try {
					if (produtoPocket == null) {
						Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.",Toast.LENGTH_LONG).show();
					} else {
						if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().toString().equals("N")) {
							if (!VariavelProduto.precoOferta.equals("S")){
								ePreco.setTextColor(Color.parseColor("#000000"));
							}else{
								double quantidade = 1;
								try {
									quantidade = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this).formataPreco(eQuantidade.getText().toString());
								} catch (Exception e) {
								}

								double precoUnitario = new CalcularPrecoOferta(CRUDProdutosNovo.this,CRUDProdutosNovo.this).calcularPrecoEmOferta(VariavelProduto.codigoProduto,
										VariavelProduto.codigoProdutoClas,
										String.format("%.3f",Double.valueOf(quantidade)),
										VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
										VariavelPedidos.codigoPrazoMedio,
										String.valueOf(VariavelProduto.valorTabela), 
										3,
										ProdutosPocketDAO.listaProdutoPockets.get(VariavelProduto.posicaoProduto).getCodUnidadeMedida(), null);

								ePreco.setText("" + String.format("%.4f", Double.valueOf(precoUnitario)));
								VariavelProduto.valorUnitProd = precoUnitario;
							}
						}					
					}					
				} catch (Exception e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/*** Rotina para selecionar todo o campo quantidade */
		eQuantidade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				eQuantidade.selectAll();
			}
		});		


		/*** Seta as ações do zoom */
		ZmControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Grows the image by 10 px per press while both sides are at most 512. For
				// example, 505x400 becomes 515x410, and after that neither button changes the
				// size, because 515 fails the same guard.
				if (sizeX <= 512 && sizeY <= 512) {
					sizeX = sizeX + 10;
					sizeY = sizeY + 10;
				}
				iProduto.setLayoutParams(new LinearLayout.LayoutParams(sizeX, sizeY));
			}

		});

		ZmControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shrinks the image by 10 px under the same 512 guard as zoom in.
				if (sizeX <= 512 && sizeY <= 512) {
					sizeX = sizeX - 10;
					sizeY = sizeY - 10;
				}
				iProduto.setLayoutParams(new LinearLayout.LayoutParams(sizeX, sizeY));
			}
		});

		/*** Mostra a foto ao clicar na imagem */
		iImagem.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {			
				try {
					// Hands the selected bitmap and classe 1 to ZoomImagem through its static
					// fields before starting it. A missing bitmap or bad index is caught and
					// nothing opens.
					ZoomImagem.foto = mImageIds[posicaoImagem];
					ZoomImagem.classe = 1;
					Intent intent_zoomImagem = new Intent(CRUDProdutosNovo.this,ZoomImagem.class);
					startActivity(intent_zoomImagem);
				} catch (Exception e) {
				}					
			}			
		});

		iProduto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (produtoPocket != null) {
						// Opens CRUDGrade only for grade "S" products, passing the code and
						// classification through its static fields. telaGrade blocks a second
						// open; this class sets it to true and never resets it to false.
						if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().equals("S")) {
							if (VariavelProduto.telaGrade == false) {
								VariavelProduto.telaGrade = true;
								CRUDGrade.codigoProduto = listaProdutosFotosPocketPOJOs.get(posicaoImagem).getCodProduto();
								CRUDGrade.codigoProdutoClas = listaProdutosFotosPocketPOJOs.get(posicaoImagem).getCodProdutoClass();
								Intent intent_produtos = new Intent(CRUDProdutosNovo.this,
										CRUDGrade.class);
								startActivity(intent_produtos);
							}	
						}
					}
				} catch (Exception e) {
				}
			}
		});

		// Same behaviour as tapping the large image, triggered from the grade icon.
		iGrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (produtoPocket != null) {
						if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().equals("S")) {
							if (VariavelProduto.telaGrade == false) {
								VariavelProduto.telaGrade = true;
								CRUDGrade.codigoProduto = listaProdutosFotosPocketPOJOs.get(posicaoImagem).getCodProduto();
								CRUDGrade.codigoProdutoClas = listaProdutosFotosPocketPOJOs.get(posicaoImagem).getCodProdutoClass();
								Intent intent_produtos = new Intent(CRUDProdutosNovo.this,
										CRUDGrade.class);
								startActivity(intent_produtos);
							}	
						}
					}
				} catch (Exception e) {
				}
			}
		});

		/*** Limpa o filtro ao alternar a busca LIKE */
		cbLikeProduto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the name filter when the match mode changes fires its TextWatcher, so
				// the gallery is rebuilt under the new mode.
				eProdutos.setText("");
			}
		});

		/*** Abre a tela de unidade de medida do produto */
		ibUnidadeMedida.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (produtoPocket == null) {
						Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
					}else{
						// Only for grade "N" products with a non-empty price.
						// selecionaTabelaUnidadeMedida fills the static
						// UnidadeMedidaDAO.listaUnidadeMedida; an empty result means the product
						// sells by single unit only. The screen is built with
						// VariavelProduto.codigoProduto, and telaUnidadeMedida stops a second
						// instance.
						if (produtoPocket.getIdnGrade().toString().equals("N")) {
							if (CRUDProdutosNovo.ePreco.getText().toString().compareTo("") != 0) {
								new UnidadeMedidaDAO(CRUDProdutosNovo.this,CRUDProdutosNovo.this).selecionaTabelaUnidadeMedida(produtoPocket.getCodProduto());
								if(UnidadeMedidaDAO.listaUnidadeMedida.size() >= 1){
									if (produtoPocket != null) {
										if (VariavelProduto.telaUnidadeMedida == false) {
											new CRUDUnidadeMedidaProduto(CRUDProdutosNovo.this,CRUDProdutosNovo.this).montarTela(VariavelProduto.codigoProduto, 2);
											VariavelProduto.telaUnidadeMedida = true;
										}
									}
								}else{
									Toast.makeText(CRUDProdutosNovo.this, "Produto vendido somente por unidade." , Toast.LENGTH_SHORT).show();
								}
							}
						}
					}	
				} catch (Exception e) {
				}
			}
		});

		/*** Abre a tela de desconto do produto */
		ibDesconto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this);

				try {
					if (produtoPocket == null) {
						Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
					} else {
						if (produtoPocket.getIdnGrade().toString().equals("N")) {
							// Discounts are allowed when POCKET_TIPO_DESCONTO is "P" or the flag
							// read in onCreate is true. A positive quantity is also required.
							// telaDesconto guards against opening the screen twice, as the other
							// sub-screen flags do.
							String tipoDesconto = new ParametrosDAO(CRUDProdutosNovo.this, CRUDProdutosNovo.this).selectParametros("POCKET_TIPO_DESCONTO").toString();
							if (tipoDesconto.toString().equals("P") || isDescontoLiberado == true) {
								if (produtoPocket != null) {
									if (reusableMethods.formataPreco(eQuantidade.getText().toString()) > 0) {
										if (VariavelProduto.telaDesconto == false) {
											new CRUDDescontoProduto(CRUDProdutosNovo.this,CRUDProdutosNovo.this).montarTela(produtoPocket.getCodProduto(),
													produtoPocket.getDscProduto().toString(), 2);
											VariavelProduto.telaDesconto = true;
										}
									}else{
										Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.",Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(CRUDProdutosNovo.this, "Não está liberado o desconto por produtos.", Toast.LENGTH_SHORT).show();
							}
						}					
					}
				} catch (Exception e) {
				}
			}
		});

		/*** Inclui o produto no pedido */
		ibIncluirProduto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this);
				// Checks run in order: product, price text, quantity text, then verificaProdutos.
				// When the product is already an order line, verificaProdutos opens
				// CRUDSomaProduto for that line and returns 1, so nothing is added here.
				tError.setText("");
				/** Validações para codigo do produto */
				if (produtoPocket == null) {
					tError.setText("Produto não informado");
				} else if (ePreco.getText().toString().equals("")) {
					tError.setText("Preço invalida");
				} else if (eQuantidade.getText().toString().equals("")) {
					tError.setText("Quantidade invalida");
				} else if (verificaProdutos(produtoPocket.getCodProduto(), produtoPocket.getCodProdutoClass()) == 0) {
					double precoUnitario = reusableMethods.formataPreco(ePreco.getText().toString());

					if (precoUnitario <= 0) {
						tError.setText("Preço incorreto");
					} else {
						/** Critica percentual 5% do valor do produto */
						if (reusableMethods.criticaPrecoDescontoPedido(VariavelMetodos.percentualDesconto, precoUnitario, 5) == true) {
							// Continues only if criticaPrecoDescontoPedido accepts the discount
							// against the price with limit 5. Otherwise this handler ends without
							// a message of its own.
							double quantidade = reusableMethods.formataPreco(eQuantidade.getText().toString());
							// With precoBase 10.0, quantity 3 and a 5 percent discount: precoTotal
							// is 30.0, desconto is 0.05 × 10.0 × 3 = 1.5, and precoLiquido is 30.0
							// − 1.50 = 28.5.
							double precoBase = reusableMethods.variacaoDesconto(precoUnitario, 1);
							double precoTotal = precoBase * quantidade;
							double desconto;
							double percentualDesconto;
							// A non-zero product-level discount in VariavelProduto takes priority
							// over the one in VariavelMetodos.
							if (VariavelProduto.percentualDesconto == 0) {
								desconto = (VariavelMetodos.percentualDesconto / 100) * precoBase * quantidade;
								percentualDesconto = VariavelMetodos.percentualDesconto;
							} else {
								desconto = (VariavelProduto.percentualDesconto / 100) * precoBase * quantidade;
								percentualDesconto = VariavelProduto.percentualDesconto;
							}

							// The discount is rounded to two decimals through String.format and
							// formataPreco before subtraction, so the net total agrees with the
							// discount text stored on the line.
							double precoLiquido = precoTotal - reusableMethods.formataPreco(String.format("%.2f", desconto));

							double precoListaIntegrado = Double.valueOf(reusableMethods.formataPreco(produtoPocket.getPreco().toString()));
							// Difference between the entered unit price and the product's stored
							// price, times quantity. For example, 10.5 entered against 10.0 stored
							// with quantity 3 gives 1.50.
							double variacao = (precoUnitario - precoListaIntegrado) * quantidade;

							/** Percorre os produtos vendidos */
							for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
								CRUDPedidos.produtoPedidos.get(i).setSequencia(i + 1);
							}

							// Flex is calculated only when EXIBE_FLEX_PEDVENDA is "S". It uses the
							// net unit price and the VariavelProduto codes rather than
							// produtoPocket's.
							String exibe_flex = new ParametrosDAO(CRUDProdutosNovo.this, CRUDProdutosNovo.this).selectParametros("EXIBE_FLEX_PEDVENDA");
							/** Calcula o flex do produto */
							if (exibe_flex.equals("S"))
								reusableMethods.calculaFlex(VariavelProduto.codigoProduto,
										VariavelProduto.codigoProdutoClas,
										precoLiquido / quantidade, quantidade, VariavelProduto.valorUnitProd);

							/** Verifica se o produto está liberado para venda */
							ProdutoPedito produtoPedito = new ProdutoPedito(CRUDProdutosNovo.this, CRUDProdutosNovo.this);

							// Uses the filial and id of the first configuration entry. A false
							// result shows the blocking dialog instead of adding the line.
							boolean existe = produtoPedito.verificaProdutoPedito(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), 
									VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(), 
									produtoPocket.getCodProduto());

							if (existe) {
								// The line is built mostly from produtoPocket, plus the unit of
								// measure, cost and list price held in VariavelProduto. precoBase
								// is passed both as four-decimal text and as a number.
								VariavelProduto.uniMedida = produtoPocket.getUndMedida();
								/** Adiciona o produto ao pedido */
								CRUDPedidos.produtoPedidos.add(new ProdutoPedido(
										produtoPocket.getDscProduto(),
										String.format("%.4f", precoBase),
										precoBase,
										String.format("%.3f", quantidade),
										String.format("%.2f",precoLiquido),
										produtoPocket.getCodProduto(),
										produtoPocket.getCodProdutoClass(),
										String.format("%.2f", variacao),
										CRUDPedidos.produtoPedidos.size() + 1,
										VariavelProduto.uniMedida.toString(),
										String.format("%.2f", desconto),
										String.format("%.2f", percentualDesconto),
										String.format("%.4f", precoListaIntegrado),
										produtoPocket.getCodGrupoNivel1(),
										produtoPocket.getCodGrupoNivel2(),
										produtoPocket.getCodGrupoNivel3(),
										(produtoPocket.getMarca() != null) ? produtoPocket.getMarca() : "",
										produtoPocket.getGrupoFiscal(),
										true,
										produtoPocket.getIdnPrecoPromocional(),
										produtoPocket.getIdnFoto(),
										VariavelProduto.descricaoUnidadeMedida,
										VariavelProduto.qtdUnidadeMedida, 
										VariavelProduto.qtdUnidadeMedidaFinal,
										String.format("%.4f", precoBase),
										VariavelProduto.custo,
										"",
										"",0,
										String.valueOf(VariavelProduto.precoLista),
										String.valueOf(VariavelProduto.precoLista)));
							} else {
								/** Exibe aviso para desbloqueio */
								new AlertDialog.Builder(CRUDProdutosNovo.this)
								.setTitle("Produto bloqueado para venda")

								.setCancelable(false)
								.setMessage("O produto " + produtoPocket.getDscProduto() + " não será incluido no pedido: \r\n- Produto bloqueado; \r\n- Produto não pertence ao grupo liberado. ")
								.setIcon(R.drawable.alerta_32)
								.setNegativeButton("Cancelar",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).show();
							}

							// Runs whether the product was added or blocked: discounts are zeroed,
							// totals are recomputed, and quantity returns to 1.
							VariavelMetodos.percentualDesconto = 0;
							VariavelProduto.percentualDesconto = 0;
							new CRUDProdutos().somaTotalVenda();
							eQuantidade.setText("1");
						}
					}
				}
			}
		});

		// The DAO instance is discarded and its static list is read right after. Copying that list
		// means the filtering here does not change the DAO's list.
		new ProdutosPocketDAO(CRUDProdutosNovo.this,CRUDProdutosNovo.this);
		listaProdutosFotosPocketPOJOs = new ArrayList<ProdutoPocket>(ProdutosPocketDAO.listaProdutosFotosPocketPOJOs);

		buscarFotos(listaProdutosFotosPocketPOJOs);

		// Salvar: clears the fields and the selection, sets every order line's novo flag to false,
		// refreshes the order list adapter in CRUDPedidos, copies the information text into
		// VariavelPedidos, clears telaProduto and closes.
		ibSalvar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				eCodigoProduto.setText("");
				tProdutoSelecionado.setText("");
				eQuantidade.setText("");
				ePreco.setText("");
				produtoPocket = null;
				modificaEstatusProdutosPedido();
				CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(CRUDProdutosNovo.this,CRUDPedidos.produtoPedidos, CRUDProdutosNovo.this));
				VariavelPedidos.valoresParametrosCredito = tInformacoesPedido.getText().toString();
				VariavelProduto.telaProduto = false;
				finish();
			}
		});

		// Cancelar: removes every order line whose getNovo is true, refreshes the order list,
		// clears telaProduto and the selection, and closes.
		ibCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				excluiProdutosPedido();								
				CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(CRUDProdutosNovo.this,CRUDPedidos.produtoPedidos, CRUDProdutosNovo.this));
				VariavelProduto.telaProduto = false;
				produtoPocket = null;
				finish();
			}
		});

		// With an empty list, get throws here and the labels keep what buscarFotos left.
		try {
			detalhesProdutoFoto(listaProdutosFotosPocketPOJOs.get(posicaoImagem));	
		} catch (Exception e) {
		}

		/** Soma totais do produto */
		new CRUDProdutos().somaTotalVenda();
		/** Verifica o campo preço */
		verificaCampoPreco();		

		// Runs last, so its computed price replaces the text set by buscarFotos and
		// detalhesProdutoFoto. verificaCampoPreco runs just before it and decides whether the
		// price field is editable.
		calculaVariacaoOfertaPreco();

	}//Fim onCreate

	/**
	 * Ao voltar, apenas marca a tela de produtos como fechada.
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the back button does not close the screen. Only the flag is
		// cleared, and leaving goes through Salvar or Cancelar.
		VariavelProduto.telaProduto = false;
	}

	/**
	 * Rebuilds the gallery from the given list. It copies the list into
	 * listaProdutosFotosPocketPOJOs and fills mImageIds of the same size by matching each product
	 * against the parallel arrays ProdutosPocketDAO.codigo, codigoClas and imagem. It then selects
	 * index 0 and sizes the large image. Callers are onCreate, the grouping reset and both filter
	 * ticks. The nested loop costs list size times image count.
	 */
	public void buscarFotos(ArrayList<ProdutoPocket> listaComProdutosFotos) {

		boolean detalhesExibidos = false;

		/** Atribui */
		mImageIds = new Bitmap[listaComProdutosFotos.size()];
		listaProdutosFotosPocketPOJOs = new ArrayList<ProdutoPocket>(listaComProdutosFotos);

		/** Pega os produtos que estão na lista */
		for (int i = 0; i < listaComProdutosFotos.size(); i++) {
			for (int im = 0; im < ProdutosPocketDAO.codigo.length; im++) {
				// A match needs both code and classification to be equal. If several images match,
				// the last one wins. Only the first matched product fills the detail labels.
				if (ProdutosPocketDAO.codigo[im] == listaComProdutosFotos.get(i).getCodProduto()) {
					if (ProdutosPocketDAO.codigoClas[im] == listaComProdutosFotos.get(i).getCodProdutoClass()) {
						mImageIds[i] = ProdutosPocketDAO.imagem[im];	

						if (!detalhesExibidos){
							detalhesProdutoFoto(listaComProdutosFotos.get(i));
							detalhesExibidos = true;
						}

					}
				}
			}
		}

		gProdutosAmostra.setAdapter(new ImageAdapter(this, mImageIds));

		// A non-empty list shows the first product with quantity 1 and enables adding only for
		// grades other than "S". An empty list clears the fields and disables adding.
		if (listaComProdutosFotos.size() > 0) {
			posicaoImagem = 0;
			iProduto.setImageBitmap(mImageIds[0]);
			tProdutoSelecionado.setText(" "+ listaProdutosFotosPocketPOJOs.get(posicaoImagem).getDscProduto());
			double preco = Double.valueOf(new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this).formataPreco(listaProdutosFotosPocketPOJOs.get(posicaoImagem).getPreco().toString()));
			ePreco.setText(" "+ String.format("%.4f",preco));
			eQuantidade.setText("1");
			if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().toString().equals("S")){
				CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);
			}else{
				CRUDProdutosNovo.ibIncluirProduto.setEnabled(true);
			}
		}else{
			iProduto.setImageBitmap(null);
			tProdutoSelecionado.setText("");
			ePreco.setText("");
			eQuantidade.setText("");
			CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);
		}

		// With an empty list, get(0) throws and produtoPocket keeps its previous value. The null
		// checks in the handlers therefore still pass for a product no longer shown.
		try {
			produtoPocket = listaProdutosFotosPocketPOJOs.get(0);
			posicaoImagem = 0;
			iProduto.setImageBitmap(mImageIds[0]);
			gProdutosAmostra.setSelection(posicaoImagem);			
		} catch (Exception e) {
		}

		// Sizes the large image to its bitmap's natural size. A null bitmap or empty array is
		// caught, and the previous size stays.
		try {
			/** Encontra a foto pela posicao */
			sizeX = mImageIds[posicaoImagem].getWidth();
			sizeY = mImageIds[posicaoImagem].getHeight();
			iProduto.setLayoutParams(new LinearLayout.LayoutParams(sizeX, sizeY));
		} catch (Exception e) {
		}
	}

	/* Rotina para calcular o tempo do filtro do EditText dos produtos */
	private void timerMethod() {
		// Timer tasks run on the timer's own thread, and views may be touched only on the UI
		// thread, so the work is posted with runOnUiThread.
		this.runOnUiThread(Timer_Tick);
	}

	/* Execucao da rotina para filtrar o nome do produto */
	private Runnable Timer_Tick = new Runnable() {
		// Always filters the DAO's full list, not the one currently shown, so widening the text
		// brings products back.
		public void run() {

			// Codigo para atualizar a par da UI
			try {
				if (eProdutos.getText().toString().compareTo("") != 0) {
					// A leading "/" searches by factory reference with the rest of the text, so
					// "/AB12" looks for "AB12". Any other text, including empty, searches by
					// description.
					if (eProdutos.getText().toString().charAt(0) == '/') {				
						/** Cria um array temporario */
						ArrayList<ProdutoPocket> aTemporaria = procurarProdutosPocketRefFabrica(eProdutos.getText().toString().substring(1, eProdutos.getText().toString().length()),
								ProdutosPocketDAO.listaProdutosFotosPocketPOJOs);	
						buscarFotos(aTemporaria);
					}else{
						/** Cria um array temporario */
						ArrayList<ProdutoPocket> aTemporaria = procurarProdutosPocket(eProdutos.getText().toString(),
								ProdutosPocketDAO.listaProdutosFotosPocketPOJOs);	
						buscarFotos(aTemporaria);
					}

				}else{
					/** Cria um array temporario */
					ArrayList<ProdutoPocket> aTemporaria = procurarProdutosPocket(eProdutos.getText().toString(),
							ProdutosPocketDAO.listaProdutosFotosPocketPOJOs);	
					buscarFotos(aTemporaria);
				}
				// Cancelling after the first run turns the periodic schedule into a single search.
				myTimer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};



	/* Rotina para calcular o tempo do filtro do EditText dos produtos */
	private void timerMethodCodigo() {
		// Same UI-thread hand-off as timerMethod, for the code filter.
		this.runOnUiThread(Timer_Tick_Codigo);
	}

	/* Execucao da rotina para filtrar o codigo do produto */
	private Runnable Timer_Tick_Codigo = new Runnable() {
		// Searches the DAO's full list by exact code, rebuilds the gallery, then stops the timer
		// after this single run.
		public void run() {
			// Codigo para atualizar a par da UI			
			/** Cria um array temporario */
			ArrayList<ProdutoPocket> aTemporaria = procurarCodigoProdutosPocket(eCodigoProduto.getText().toString(),
					ProdutosPocketDAO.listaProdutosFotosPocketPOJOs);	
			buscarFotos(aTemporaria);
			myTimer.cancel();
		}
	};


	/** Procura os produtos no Array */
	public ArrayList<ProdutoPocket> procurarProdutosPocket(String nomeProduto, ArrayList<ProdutoPocket> listaProdutosPocket) {
		// Returns a new list and leaves the input unchanged. cbLikeProduto picks between prefix
		// matching and substring matching.
		ArrayList<ProdutoPocket> ATemporaria = new ArrayList<ProdutoPocket>();

		// Prefix mode ignores case: "CAN" matches "CANETA AZUL" but not "LAPIS CANETA". Empty text
		// has length 0 and matches every product.
		if (!cbLikeProduto.isChecked()) {
			/** Procura o produto */
			int quantidadeCaracteres = nomeProduto.length();
			// Descriptions shorter than the filter are skipped before subSequence, which would
			// otherwise throw.
			for (int i = 0; i < listaProdutosPocket.size(); i++) {
				String desProduto = listaProdutosPocket.get(i).getDscProduto();
				if (quantidadeCaracteres <= desProduto.length()) {
					if (nomeProduto.equalsIgnoreCase(desProduto.subSequence(0, quantidadeCaracteres).toString())) {
						/** Adiciona ao array temporario */
						ATemporaria.add(listaProdutosPocket.get(i));
					}
				}
			}
		} else {
			// Substring mode compares case-sensitively, and eProdutos is forced to upper case by
			// its AllCaps filter.
			if (cbLikeProduto.isChecked()) {
				if (cbLikeProduto.isChecked()) {														

					String produto = nomeProduto.toString();
					int quantidade = nomeProduto.length();

					for (int i = 0; i < listaProdutosPocket.size(); i++) {
						String desProduto = listaProdutosPocket.get(i).getDscProduto().toString();
						int quantidadeTotal = desProduto.length();

						// A filter of one character or less keeps every product. Longer filters
						// are tested only at positions where the description has the filter's
						// first character.
						if (quantidade > 1) {							
							for (int i2 = 0; i2 < quantidadeTotal; i2++) {
								try {
									if (desProduto.charAt(i2) == produto.charAt(0)) {
										String produtoCompara = desProduto.substring(i2, i2 + quantidade);
										if (produtoCompara.equals(produto)) {
											ATemporaria.add(listaProdutosPocket.get(i));
											i2 = quantidadeTotal;
										}
										// After a failed compare, the scan jumps ahead by the
										// filter length. With "AZ" in "CANETA AZUL": index 1 gives
										// "AN" and moves to 3, index 5 gives "A " and moves to 7,
										// and index 7 gives "AZ", which adds the product and ends
										// the scan.
										i2 = i2 + (quantidade - 1);
									}
								} catch (Exception e) {
									// A substring that runs past the end of the description
									// throws; the catch ends the scan for that product.
									i2 = quantidadeTotal; 
								}
							}
						}else{								
							/** Adiciona ao array temporario */
							ATemporaria.add(listaProdutosPocket.get(i));
						}						
					}
				}
			}
		}
		return ATemporaria;
	}

	/** Procura os produtos no Array */
	public ArrayList<ProdutoPocket> procurarProdutosPocketRefFabrica(String nomeProduto, ArrayList<ProdutoPocket> listaProdutosPocket) {
		// Shows the search text as a Toast, then keeps only products whose factory reference
		// equals it ignoring case. Empty text keeps all.
		Toast.makeText(CRUDProdutosNovo.this, nomeProduto, Toast.LENGTH_LONG).show();
		ArrayList<ProdutoPocket> ATemporaria = new ArrayList<ProdutoPocket>();

		/** Procura o produto */
		int quantidadeCaracteres = nomeProduto.length();
		// The length check only skips references shorter than the text, which could not be equal
		// anyway.
		for (int i = 0; i < listaProdutosPocket.size(); i++) {
			String desProduto = String.valueOf(listaProdutosPocket.get(i).getRefFabrica());
			if (quantidadeCaracteres > 0) {
				if (quantidadeCaracteres <= desProduto.length()) {
					if (nomeProduto.equalsIgnoreCase(desProduto.toString())) {
						/** Adiciona ao array temporario */
						ATemporaria.add(listaProdutosPocket.get(i));
					}
				}	
			}else{
				/** Adiciona ao array temporario */
				ATemporaria.add(listaProdutosPocket.get(i));
			}			
		}		

		return ATemporaria;
	}

	/** Procura os produtos no Array */
	public ArrayList<ProdutoPocket> procurarCodigoProdutosPocket(String nomeProduto, ArrayList<ProdutoPocket> listaProdutosPocket) {
		// Keeps products whose code, as text, equals the input exactly: "12" matches code 12 but
		// not 123. Empty input keeps every product.
		ArrayList<ProdutoPocket> ATemporaria = new ArrayList<ProdutoPocket>();

		/** Procura o produto */
		int quantidadeCaracteres = nomeProduto.length();
		for (int i = 0; i < listaProdutosPocket.size(); i++) {
			String desProduto = String.valueOf(listaProdutosPocket.get(i).getCodProduto());
			if (quantidadeCaracteres > 0) {
				if (quantidadeCaracteres <= desProduto.length()) {
					if (nomeProduto.equalsIgnoreCase(desProduto.toString())) {
						/** Adiciona ao array temporario */
						ATemporaria.add(listaProdutosPocket.get(i));
					}
				}	
			}else{
				/** Adiciona ao array temporario */
				ATemporaria.add(listaProdutosPocket.get(i));
			}			
		}

		return ATemporaria;
	}

	/**
	 * Fills the detail labels and sets the price text to the stored price as is, without
	 * four-decimal formatting, so callers that want a computed price set it afterwards. The
	 * promotion icon is shown for "S" and hidden for "N", while other values leave it unchanged.
	 * Grade "S" shows the grade icon and hides the photo icon, "N" does the reverse, and other
	 * values change neither.
	 */
	public void detalhesProdutoFoto(ProdutoPocket produtoFoto) {
		tEstoque.setText("" + produtoFoto.getQtdEstoque()); 
		tCodigo.setText("" + produtoFoto.getCodProduto()); 
		tCodigoClass.setText("" + produtoFoto.getCodProdutoClass());
		tMarca.setText("" + produtoFoto.getMarca()); 
		tProduto.setText("" + produtoFoto.getDscProduto()); 
		ePreco.setText("" + produtoFoto.getPreco());
		tProdutoSelecionado.setText("" + produtoFoto.getDscProduto());
		if(produtoFoto.getIdnPrecoPromocional().equals("S")){
			iDesconto.setVisibility(View.VISIBLE);
		}else if (produtoFoto.getIdnPrecoPromocional().equals("N")){
			iDesconto.setVisibility(View.INVISIBLE);
		}
		if(produtoFoto.getIdnGrade().equals("S")){
			iGrade.setVisibility(View.VISIBLE);
			iImagem.setVisibility(View.INVISIBLE);
		}else if (produtoFoto.getIdnGrade().toString().equals("N")){
			iGrade.setVisibility(View.INVISIBLE);
			iImagem.setVisibility(View.VISIBLE);
		}	

	}

	public void verificaCampoPreco() {
		String liberaPreco = new ParametrosDAO(CRUDProdutosNovo.this,CRUDProdutosNovo.this).getValorParametro("LIBERAR_PRECO");
		// Only "S" makes the price editable; "N" and any other value disable it.
		if (liberaPreco.equals("N")) {
			ePreco.setEnabled(false);
		} else if (liberaPreco.equals("S")) {
			ePreco.setEnabled(true);
		} else {
			ePreco.setEnabled(false);
		}
	}

	/**
	 * Called by Salvar, so the lines now in the order stop counting as new and Cancelar will not
	 * remove them.
	 */
	public void modificaEstatusProdutosPedido() {
		/** Percorre os produtos vendidos */
		for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
			CRUDPedidos.produtoPedidos.get(i).setNovo(false);
		}
	}

	/** Deleta os produtos do pedido */
	public void excluiProdutosPedido() {
		// Removes every line whose getNovo is true, in place.
		for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
			if (CRUDPedidos.produtoPedidos.get(i).getNovo()) {
				/** Remove o produto */
				CRUDPedidos.produtoPedidos.remove(i);
				// Removal shifts the next line into slot i, so i is stepped back to recheck it.
				// With new lines at 2 and 3, removing 2 moves the old 3 into 2, which is checked
				// next.
				i--;
			}
		}
	}

	/** Verifica se o produto informado está cadastrado no pedido */
	public int verificaProdutos(int codProduto, int codProdutoClass) {

		// Returns 1 when any order line has the same code and classification, and 0 otherwise,
		// which lets the add proceed. It is not a pure check: for each matching line it opens
		// CRUDSomaProduto with the typed quantity, that line's index and the typed price.
		ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutosNovo.this,CRUDProdutosNovo.this);
		int produtoExcluido = 0;
		/** Percorre os produtos vendidos */
		for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
			// Every matching line opens its own CRUDSomaProduto screen.
			if (CRUDPedidos.produtoPedidos.get(i).getCodProduto() == codProduto) {
				if (CRUDPedidos.produtoPedidos.get(i).getCodClassificacao() == codProdutoClass) {
					new CRUDSomaProduto(CRUDProdutosNovo.this,CRUDProdutosNovo.this).montarTela(
							reusableMethods.formataPreco(eQuantidade.getText().toString()), 
							i, 
							reusableMethods.formataPreco(ePreco.getText().toString()), 
							null);
					produtoExcluido = 1;
				}
			}
		}
		return produtoExcluido;
	}

	/** Calcula o preço do produto conforme a variação ou a oferta */
	public void calculaVariacaoOfertaPreco(){
		// An unparseable order date leaves dataSelecionada null. Formatting it then fails, and the
		// outer catch ends the method without changing the price.
		try {
			Date dataSelecionada = null;
			try {
				dataSelecionada = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}


			// Day/month/year text from the order screen is rewritten as year-month-day for the
			// variation query.
			String dataPraSQL = datePraMed.format(dataSelecionada);							

			CalcularVariacao calcularVariacao = new CalcularVariacao(CRUDProdutosNovo.this,CRUDProdutosNovo.this);	
			// Promotion "N" takes the price from the variation rules, using the order fields in
			// VariavelPedidos and the partner in VariavelParceiro. "S" takes the offer price for
			// quantity "1". Any other value formats the stored price. The first two use the
			// current price text as their base, so callers set it first, as detalhesProdutoFoto
			// does.
			if (produtoPocket.getIdnPrecoPromocional().toString().equals("N")) {
				double precoLista = calcularVariacao.calcularVariacaoPrecoProduto(produtoPocket.getCodProduto(), 
						produtoPocket.getCodProdutoClass(), 
						produtoPocket.codGrupoNivel1, 
						produtoPocket.getCodGrupoNivel2(), 
						produtoPocket.getCodGrupoNivel3(), 
						VariavelPedidos.codigoTabela, 
						VariavelPedidos.codigoTipoParceiro, 
						VariavelPedidos.codigoForma, 
						VariavelPedidos.codigoCondRec, 
						VariavelPedidos.codigoPrazoMedio, 
						dataPraSQL, 
						produtoPocket.getMarca(), 
						produtoPocket.getGrupoFiscal(), 
						ePreco.getText().toString(), 
						VariavelParceiro.codigoParceiro,
						produtoPocket.getCodUnidadeMedida(), 
						VariavelParceiro.codigoCidade);
				ePreco.setText("" + String.format("%.4f", Double.valueOf(precoLista)));
			}else if (produtoPocket.getIdnPrecoPromocional().toString().equals("S")) {	

				double precoUnitario = new CalcularPrecoOferta(CRUDProdutosNovo.this,CRUDProdutosNovo.this).calcularPrecoEmOferta(produtoPocket.getCodProduto(),
						produtoPocket.getCodProdutoClass(),
						"1",
						VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
						VariavelPedidos.codigoPrazoMedio,
						ePreco.getText().toString(), 
						3,
						produtoPocket.getCodUnidadeMedida(), null);
				ePreco.setText("" + String.format("%.4f", Double.valueOf(precoUnitario)));
			}else{
				ePreco.setText("" + String.format("%.4f", formataPreco(produtoPocket.getPreco().toString())));
			}		

		} catch (Exception e) {
		}
	}

	/** Transforma double quando a base for x.x */
	public Double formataPreco(String valor) {
		// Delegates to ReusableMethods.formataPreco. It is used by the fallback branch of
		// calculaVariacaoOfertaPreco.
		return new ReusableMethods(CRUDProdutosNovo.this, CRUDProdutosNovo.this).formataPreco(valor.toString());
	}

	/* Método que detecta o clique do dedo na tela.
	 * Filtro para detectar o deslisamento do dedo para direita ou esquerda na tela.
	 * Propriedade que guarda os eventos de detecção de toque na tela.
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives only touches that no child view consumed. A press records its x,
		// and a release compares it to decide whether a swipe happened.
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				return true;
			}
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				// A positive deltaX means the finger moved left, which shows the next product; a
				// negative deltaX shows the previous one.
				float deltaX = downX - upX;

				// swipe horizontal?
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					// left or right
					if (deltaX <0) {
						// Moves back one product, staying at 0 at the start of the list. The steps
						// mirror the gallery tap, but no variation or offer price is computed.
						try {
							if (produtoPocket != null) {			
								if (posicaoImagem > 0) {
									posicaoImagem--;
								} else {
									posicaoImagem = 0;
								}

								gProdutosAmostra.setSelection(posicaoImagem);								
								sizeX = mImageIds[posicaoImagem].getWidth();
								sizeY = mImageIds[posicaoImagem].getHeight();

								iProduto.setLayoutParams(new LinearLayout.LayoutParams(sizeX, sizeY));
								iProduto.setImageBitmap(mImageIds[posicaoImagem]);
								tProdutoSelecionado.setText(listaProdutosFotosPocketPOJOs.get(posicaoImagem).getDscProduto().toString());
								eQuantidade.setText("1");
								ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutosNovo.this, CRUDProdutosNovo.this);
								ePreco.setText(String.format("%.4f",reusableMethods.formataPreco(listaProdutosFotosPocketPOJOs.get(posicaoImagem).getPreco().toString())));
								if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().equals("N")){
									CRUDProdutosNovo.ibIncluirProduto.setEnabled(true);
								}else{
									CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);
								}
								// detalhesProdutoFoto replaces the formatted price just set with
								// the stored price as is. produtoPocket is updated only after it.
								detalhesProdutoFoto(listaProdutosFotosPocketPOJOs.get(posicaoImagem));
								produtoPocket = listaProdutosFotosPocketPOJOs.get(posicaoImagem);
								VariavelMetodos.percentualDesconto = 0;
								VariavelProduto.percentualDesconto = 0;
							}else{
								Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
							} 
						} catch (Exception e) {
						}
						return true;
					}
					else if (deltaX >0) {
						// Moves forward one product, staying on the last index at the end of the
						// list, then follows the same display steps as the backward swipe.
						try {
							if (produtoPocket != null) {
								// With three images at index 2, the check 3 − 1 > 2 fails and the
								// index stays 2.
								if (mImageIds.length - 1 > posicaoImagem) {
									posicaoImagem++;
								}
								gProdutosAmostra.setSelection(posicaoImagem);
								sizeX = mImageIds[posicaoImagem].getWidth();
								sizeY = mImageIds[posicaoImagem].getHeight();

								iProduto.setLayoutParams(new LinearLayout.LayoutParams(sizeX, sizeY));
								iProduto.setImageBitmap(mImageIds[posicaoImagem]);
								tProdutoSelecionado.setText(listaProdutosFotosPocketPOJOs.get(posicaoImagem).getDscProduto().toString());
								eQuantidade.setText("1");
								ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutosNovo.this, CRUDProdutosNovo.this);
								ePreco.setText(String.format("%.4f",reusableMethods.formataPreco(listaProdutosFotosPocketPOJOs.get(posicaoImagem).getPreco().toString())));
								if (listaProdutosFotosPocketPOJOs.get(posicaoImagem).getIdnGrade().equals("N")){
									CRUDProdutosNovo.ibIncluirProduto.setEnabled(true);
								}else{
									CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);
								}
								detalhesProdutoFoto(listaProdutosFotosPocketPOJOs.get(posicaoImagem));
								produtoPocket = listaProdutosFotosPocketPOJOs.get(posicaoImagem);
								VariavelMetodos.percentualDesconto = 0;
								VariavelProduto.percentualDesconto = 0;	
							}else{
								Toast.makeText(CRUDProdutosNovo.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
							}						
						} catch (Exception e) {
						}
						return true;
					}
				}
				// Moves shorter than MIN_DISTANCE return false, and other actions fall out of the
				// switch to the final return false.
				return false;
			}
			}
		} catch (Exception e) {
		}	
		return false;
	}
}
