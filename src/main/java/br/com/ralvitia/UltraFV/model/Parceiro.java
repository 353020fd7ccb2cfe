/*
 * Models one partner record as a mutable data holder, with string constants naming its table and a
 * sync field. Two constructors fill different subsets of fields: the long one covers the listing,
 * address, contact and sync data, and the short one covers the fiscal data plus pessoaFj. Any
 * field a constructor skips keeps its Java default of null or 0. Most fields are public, so code
 * can bypass the accessors, while a private group is reachable only through getters and setters.
 * Dates, documents and phone numbers stay strings and are never parsed or checked here.
 */
package br.com.ralvitia.UltraFV.model;

public class Parceiro {

    /**
     * ID and TABLE hold the same text, so code using either gets the same name, but changing one
     * constant does not change the other.
     */
    public static final String ID = "PARCEIROS";
    public static final String TABLE = "PARCEIROS";
    /**
     * This text constant is spelled like the sincronizado field. The constant holds only that
     * name, while the int field holds each object's own value.
     */
    public static final String SINCRONIZADO = "SINCRONIZADO";

    /**
     * Neither constructor sets the private fields in this first group, so they stay null or 0
     * until their setters run.
     */
    private String cep;
    private int codFilial;
    private int codigoFv;
    private String complemento;
    private String email;
    private String emailXml;
    private String nascimento;
    private int ramal;
    private String uf;
    private int vendedor;

    /**
     * From here down, most fields can be read and written directly as well as through accessors.
     * pessoaFj, tabelaPreco, sincronizado and idnVendedor are private and need their getters and
     * setters.
     */
    public int parceiro;
    public String razaoSocial;
    public int codCidade;
    /**
     * Only the short constructor sets pessoaFj, so objects built with the long one keep it null
     * until setPessoaFj is called.
     */
    private String pessoaFj;
    /**
     * grupoFiscal, regimeEstadual and ie have getters but no setters. After construction they
     * change only by direct assignment, which their public access allows.
     */
    public int grupoFiscal;
    public String regimeEstadual;
    public String ie;
    public String municipio;
    public String fantasia;
    public int tipoParceiro;
    public String ativo;
    public String dataBaixa;
    public int forma;
    public int codcondrec;
    /**
     * tabelaPreco is filled only by the long constructor or by setTabelaPreco, and the short
     * constructor leaves it at 0.
     */
    private int tabelaPreco;
    public String endereco;
    public String numero;
    public String bairro;
    public String cpfCnpj;
    public String rgIe;
    public String telefone;
    public String celular;
    public String dataCriacaoAlteracao;
    /**
     * dataNasc is separate from the private nascimento field declared above. Each has its own
     * accessors, and neither value is copied into the other.
     */
    public String dataNasc;
    public String contato;
    public String contato2;
    public String contato3;
    public String emailContato1;
    public String emailContato2;
    public String emailContato3;
    public String telefoneContato1;
    public String telefoneContato2;
    public String telefoneContato3;
    /**
     * sincronizado is an int, so an object built with the no-argument or short constructor reads 0
     * here until it is set.
     */
    private int sincronizado;
    private String idnVendedor;

    /**
     * Leaves every field at its default, null for strings and 0 for ints, for callers that fill
     * the object through setters or direct assignment.
     */
    public Parceiro() {
    }

    /**
     * Sets thirty-four fields from arguments in a fixed order. Many neighbouring parameters are
     * Strings, so arguments passed out of order still compile and land in other fields. pessoaFj
     * and the ten private fields declared first are not touched and keep their defaults.
     */
    public Parceiro(int parceiro, String razaoSocial, String municipio, String fantasia, int tipoParceiro, int codCidade, String ativo, String dataBaixa, int forma, int codcondrec, int tabelaPreco, String endereco, String numero, String bairro, String cpfCnpj, String rgIe, String telefone, String celular, String dataCriacaoAlteracao, String dataNasc, String contato, String contato2, String contato3, String emailContato1, String emailContato2, String emailContato3, String telefoneContato1, String telefoneContato2, String telefoneContato3, int sincronizado, int grupoFiscal, String regimeEstadual, String ie,
                    String idnVendedor) {
        this.parceiro = parceiro;
        this.razaoSocial = razaoSocial;
        this.municipio = municipio;
        this.fantasia = fantasia;
        this.tipoParceiro = tipoParceiro;
        this.codCidade = codCidade;
        this.ativo = ativo;
        this.dataBaixa = dataBaixa;
        this.forma = forma;
        this.codcondrec = codcondrec;
        this.tabelaPreco = tabelaPreco;
        this.endereco = endereco;
        this.numero = numero;
        this.bairro = bairro;
        this.cpfCnpj = cpfCnpj;
        this.rgIe = rgIe;
        this.telefone = telefone;
        this.celular = celular;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.dataNasc = dataNasc;
        this.contato = contato;
        this.contato2 = contato2;
        this.contato3 = contato3;
        this.emailContato1 = emailContato1;
        this.emailContato2 = emailContato2;
        this.emailContato3 = emailContato3;
        this.telefoneContato1 = telefoneContato1;
        this.telefoneContato2 = telefoneContato2;
        this.telefoneContato3 = telefoneContato3;
        this.sincronizado = sincronizado;
        this.grupoFiscal = grupoFiscal;
        this.regimeEstadual = regimeEstadual;
        this.ie = ie;
        this.idnVendedor = idnVendedor;
    }

    /**
     * Fills only the identity and fiscal subset, seven fields including pessoaFj. The contact,
     * address, listing and sync fields stay null or 0.
     */
    public Parceiro(int parceiro, String razaoSocial,  int codCidade, String pessoaFj, int grupoFiscal, String regimeEstadual, String ie) {
        this.parceiro = parceiro;
        this.razaoSocial = razaoSocial;
        this.codCidade = codCidade;
        this.pessoaFj = pessoaFj;
        this.grupoFiscal = grupoFiscal;
        this.regimeEstadual = regimeEstadual;
        this.ie = ie;
    }

    public int getParceiro() {
        return parceiro;
    }

    /**
     * Changes the partner code on this object only; nothing here checks it against other objects.
     */
    public void setParceiro(int parceiro) {
        this.parceiro = parceiro;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public int getTipoParceiro() {
        return tipoParceiro;
    }

    public void setTipoParceiro(int tipoParceiro) {
        this.tipoParceiro = tipoParceiro;
    }

    public int getCodCidade() {
        return codCidade;
    }

    public void setCodCidade(int codCidade) {
        this.codCidade = codCidade;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getDataBaixa() {
        return dataBaixa;
    }

    public void setDataBaixa(String dataBaixa) {
        this.dataBaixa = dataBaixa;
    }

    public int getForma() {
        return forma;
    }

    public void setForma(int forma) {
        this.forma = forma;
    }

    public int getCodcondrec() {
        return codcondrec;
    }

    public void setCodcondrec(int codcondrec) {
        this.codcondrec = codcondrec;
    }

    public int getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(int tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getRgIe() {
        return rgIe;
    }

    public void setRgIe(String rgIe) {
        this.rgIe = rgIe;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public String getDataNasc() {
        return dataNasc;
    }

    public void setDataNasc(String dataNasc) {
        this.dataNasc = dataNasc;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getContato2() {
        return contato2;
    }

    public void setContato2(String contato2) {
        this.contato2 = contato2;
    }

    public String getContato3() {
        return contato3;
    }

    public void setContato3(String contato3) {
        this.contato3 = contato3;
    }

    public String getEmailContato1() {
        return emailContato1;
    }

    public void setEmailContato1(String emailContato1) {
        this.emailContato1 = emailContato1;
    }

    public String getEmailContato2() {
        return emailContato2;
    }

    public void setEmailContato2(String emailContato2) {
        this.emailContato2 = emailContato2;
    }

    public String getEmailContato3() {
        return emailContato3;
    }

    public void setEmailContato3(String emailContato3) {
        this.emailContato3 = emailContato3;
    }

    public String getTelefoneContato1() {
        return telefoneContato1;
    }

    public void setTelefoneContato1(String telefoneContato1) {
        this.telefoneContato1 = telefoneContato1;
    }

    public String getTelefoneContato2() {
        return telefoneContato2;
    }

    public void setTelefoneContato2(String telefoneContato2) {
        this.telefoneContato2 = telefoneContato2;
    }

    public String getTelefoneContato3() {
        return telefoneContato3;
    }

    public void setTelefoneContato3(String telefoneContato3) {
        this.telefoneContato3 = telefoneContato3;
    }

    public int getSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(int sincronizado) {
        this.sincronizado = sincronizado;
    }

    /**
     * The accessors from here down serve the private fields that neither constructor sets, except
     * pessoaFj, which the short constructor fills.
     */
    public int getRamal() {
        return ramal;
    }

    public void setRamal(int ramal) {
        this.ramal = ramal;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public void setCodFilial(int codFilial) {
        this.codFilial = codFilial;
    }

    public int getVendedor() {
        return vendedor;
    }

    public void setVendedor(int vendedor) {
        this.vendedor = vendedor;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailXml() {
        return emailXml;
    }

    public void setEmailXml(String emailXml) {
        this.emailXml = emailXml;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getPessoaFj() {
        return pessoaFj;
    }

    public void setPessoaFj(String pessoaFj) {
        this.pessoaFj = pessoaFj;
    }

    public int getCodigoFv() {
        return codigoFv;
    }

    public void setCodigoFv(int codigoFv) {
        this.codigoFv = codigoFv;
    }

    public String getNascimento() {
        return nascimento;
    }

    public void setNascimento(String nascimento) {
        this.nascimento = nascimento;
    }

    /**
     * Both constructors accept these three fiscal values, so these getters return what was passed
     * at construction unless the public fields were reassigned.
     */
    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public String getRegimeEstadual() {
        return regimeEstadual;
    }

    public String getIe() {
        return ie;
    }

    /**
     * idnVendedor is a string kept apart from the int vendedor field, and setting one leaves the
     * other unchanged.
     */
    public String getIdnVendedor() {
        return idnVendedor;
    }

    public void setIdnVendedor(String idnVendedor) {
        this.idnVendedor = idnVendedor;
    }
}
