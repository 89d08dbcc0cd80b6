/*
 * Holds up to 64 records, their normalized form and the category and class-output units, and runs
 * one evaluation and learning step per record. FI_Structure_Data fills Bottom_Data_Set from a text
 * file. Data_Uniforming turns each feature into a rank scaled into (0,1) and each label into a
 * one-hot vector in Data_Set. Per record the methods run in order: Data_Procedure sets the
 * predicted class, Output_Criterion scores it, Feedback_YjA builds yjA and Learning consumes it.
 * Each stage appends rows to the PrintWriter at its fixed index and writes its header on the first
 * record.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Structure extends TAM{
	public Init initialization = new Init(); //クラスの呼び出し
	/**
	 * Every array is filled with 64 objects by the constructor, so record, category and class
	 * counts used as indices must stay below 64.
	 */
	public Bottom_Data[] Bottom_Data_Set = new Bottom_Data[Init.DATA_MAX];
	//データ登録のインスタンス生成(64個)
	public Data[] Data_Set = new Data[Init.DATA_MAX];
	//データ分布のインスタンス生成(64個)
	public Category[] Category_Set = new Category[Init.CATEGORY_MAX];
	//カテゴリのインスタンス生成(64個)
	public Class_Output[] Class_Output_Set = new Class_Output[Init.CLASS_OUTPUT_MAX];
	//クラス出力のインスタンス生成(64個)

    public int[] Feature_Element; //Ni :データ分布のパラメータ数
		//データ分布のパラメータ数を格納する配列の宣言
    public double[] yjA; //入力データへの標準的な出力(Bjk*Pjk)への
		//フィードバックの配列の宣言

	//コンストラクタ
	public Structure (double bjiInit, double wjiInit, double pjkInit) {
		// All 64 categories start from the same bjiInit and wjiInit and all class outputs from
		// pjkInit; Data_Procedure and Learning then read only the first U categories.
		int i;

		//システムデータの登録セット
		for (i=0; i<Init.DATA_MAX; i++) {
			Bottom_Data_Set [i] = new Bottom_Data();
			//インスタンス生成
		}

		//データ分布のインスタンス生成の処理
		for (i=0; i < Init.DATA_MAX; i++) {
			Data_Set[i] = new Data(i);
			//64個のコンストラクタを実行
		}

		//カテゴリのインスタンス生成の処理
		for (i=0; i<Init.CATEGORY_MAX; i++) {
			Category_Set[i] = new Category (bjiInit, wjiInit);
			//64個のコンストラクタを実行
		}

		//クラス出力のインスタンス生成の処理
		for (i=0; i<Init.CLASS_OUTPUT_MAX; i++) {
			Class_Output_Set[i] = new Class_Output (pjkInit);
			//64個のコンストラクタを実行
		}
	}

    //入力データの登録の関数
	public void FI_Structure_Data (String data_filename, int trajectory) {
        // Each record is FEATURE_TL numbers followed by one class label, and record total1 goes
        // into Bottom_Data_Set[total1]. Text between a pair of # or % is skipped, and a word or
        // any other symbol only triggers the error message.
        Reader Data_File; //学習用データの指定
        StreamTokenizer Data_Token; //ストリームの抽出
        int n;
        int tok, j, total1, total2;
        // Collects the distinct class labels; DEFAULT_CLASS_JUDGEMENT marks a slot not yet used.
        int[] output = new int[Init.CLASS_OUTPUT_MAX]; //クラス出力を格納する配列の宣言


		//入出力データの名前の決定
		initialization.FI_Feature_Name(data_filename, trajectory);
		//入出力データの名前の決定の関数を実行
		total1 = 0; //データの個数カウントの初期化
		total2 = 0; //データの要素カウントの初期化

		//学習または検証用データの指定の処理
		try {
			// trajectory 0 selects training data and 1 checking data; any other value opens the
			// base name unchanged.
			if (trajectory == 0) data_filename = data_filename.concat(".data_training");
			//学習用データの指定

			if (trajectory == 1) data_filename = data_filename.concat(".data_checking");
			//検証用データの指定

			Data_File = new BufferedReader (new FileReader(data_filename));
			Data_Token = new StreamTokenizer (Data_File);
			//データの読み込み

			//ファイル最後迄の読み込み処理
			while ((tok = Data_Token.nextToken()) != StreamTokenizer.TT_EOF) {
				switch (Data_Token.ttype) {
					case StreamTokenizer.TT_WORD: //文字列の場合
						initialization.Display_Data_Error_Message();
						break;

					case StreamTokenizer.TT_NUMBER: //数字の場合
						// Every (FEATURE_TL+1)-th number is the label. With FEATURE_TL = 4, total2
						// values 0..3 fill Bottom_Input[0..3], and total2 = 4 gives 5 % 5 == 0, so
						// that number is stored as the label and total1 moves on to the next
						// record.
						if ((total2+1) % (Init.FEATURE_TL+1) == 0) {
							//クラス出力のカウントの分岐処理
							n=(int)Data_Token.nval; //数字に変換
							//途中のデータ有無チェック
							if (n==0) initialization.Display_Data_Error_Message();
							// A zero label only triggers the message; it is still stored and
							// counted as a record.
							Bottom_Data_Set[total1].Bottom_Output = n;
							//最下層入力データの保存
							total1++; //データの個数をカウントアップ
						}
						else {
							//クラス出力以外カウントの分岐処理
							//要素xi のデータ取り込み
							Bottom_Data_Set[total1].Bottom_Input[total2%(Init.FEATURE_TL+1)] = Data_Token.nval;
						}
						total2++; //データの要素をカウントアップ
						break;

					case '#': //文字の場合
						// Consumes tokens up to the closing # or the end of the file, so everything
						// in between, numbers included, is ignored.
						do {
							tok = Data_Token.nextToken();
						} while (tok != '#' && tok != StreamTokenizer.TT_EOF);
						break;

					case '%': //文字の場合
						do {
							tok = Data_Token.nextToken();
						} while (tok != '%' && tok != StreamTokenizer.TT_EOF);
						break;

					default:
						initialization.Display_Data_Error_Message();
						break;
				}
			}
			Data_File.close();
		}
		catch (FileNotFoundException e) {
			// On a failure only a message is printed, and the counting below still runs with
			// whatever records were read.
			System.err.println("File Not Found !!! : " + e);
		}
		catch (IOException e) {
			System.err.println("IO Error is occurd.");
		}

 		// total1 now holds the number of records whose label was read.
 		initialization.Definition_Data_Total (total1); //データ個数のカウントの処理

        //クラスの数をカウントする処理
		for (j=0; j<Init.CLASS_OUTPUT_MAX; j++){
			output[j] = Init.DEFAULT_CLASS_JUDGEMENT; //outputの初期化
		}
		// total2 is reused as the count of distinct labels and total1 below as a seen flag.
		total2 = 0; //クラス出力のカウントの初期化

		//クラス総数をカウントする処理
		for (n=0; n<Init.DATA_MAX; n++){
			total1 = 0; //識別用フラグの初期化
			for (j=0; j<total2; j++) {
				//クラス種類の判別処理
				if (Bottom_Data_Set[n].Bottom_Output == output[j]) {
					total1 = 1; //フラグをFALSEから切り替え
				}
			}
			// Example: labels 1, 2, 1, 3 in the first slots give output = {1, 2, 3} and total2 =
			// 3.
			if (total1 == 0) {
				//クラス出力カウントの分岐処理
				output[total2] = Bottom_Data_Set[n].Bottom_Output;
				//クラス出力の登録
				total2++;
			}
		}
		// The scan covers all 64 slots rather than only the records read, and the value passed is
		// one less than the distinct count found.
		initialization.Definition_Class_Output_Total (total2-1);
		//クラス出力の個数のカウント
	}

	//丸め用の倍率を計算する関数
	public double Round_Times(){
		// Counts the decimal places of RHO_STEP by multiplying it by 10 until no fraction remains,
		// and returns 10 to that power. A step of 0.5 becomes 5.0 after one multiply, so the
		// result is 10; a whole-number step gives 1.
		int count = 0;
		double step;

		step = Parameter.RHO_STEP; //RHO_STEPの読み込み
		while (step - (int)step > 0.0) {
            //小数点以下の有無判別処理
			step = step * 10.0;
			count++;
	    }
		return Math.pow(10.0, count);
	}

	//忘却係数βを計算する関数
	//double型の載っている変数をint型で計算しないこと!
	public double Beta(){
        // beta = c / (1 - c) with c = LAMBDA^(1/FEATURE_TL); for LAMBDA 0.25 and FEATURE_TL 2, c =
        // 0.5 and beta = 1. The 1.0 keeps the exponent fractional, since the integer
        // 1/2 would be 0 and make c equal to 1.
        double beta = ((Math.pow(Parameter.LAMBDA, (1.0/Init.FEATURE_TL)))
		/(1.0-(Math.pow(Parameter.LAMBDA, (1.0/Init.FEATURE_TL)))));
        // When c is exactly 1, as with LAMBDA 1, the division above yields infinity and beta is
        // replaced by 1.
        if (1.0 - (Math.pow (Parameter.LAMBDA, (1.0 / Init.FEATURE_TL))) == 0.0)
		beta = 1.0;

        return beta;
	}

    //データの正規化を行う関数
	public void Data_Uniforming () {
        // Replaces each raw feature value by its rank among the DATA_TL records, scaled into
        // (0,1), and each label by a one-hot vector. DATA_TL must not exceed 64 because it indexes
        // the fixed arrays.
        double temp = 0.0;

		int i, j, k, q, total;
        double [] fih = new double [Init.DATA_TL];
		//特徴ごとの最下層入力データの配列
		int [] order = new int [Init.DATA_TL];
		//並び順のデータを詰めるための配列

		//データセットの配列の確保
		Feature_Element = new int[Init.FEATURE_TL];

		//入力データの要素数を格納する配列
		for (i=0; i<Init.FEATURE_TL; i++) {
			// Every feature gets FEATURE_ELEMENT_TL elements, and later loops use this as the
			// second bound of Fih and Wji.
			Feature_Element[i] = Parameter.FEATURE_ELEMENT_TL;
		}

        //入力データの正規化の処理1
		for (i=0; i<Init.FEATURE_TL; i++) {
			for (j=0; j<Init.DATA_TL; j++){
				// order keeps, for each sorted position, the record its value came from.
				order[j] = j; //Set配列データの指定
				fih[j] = Bottom_Data_Set[j].Bottom_Input[i];
				//最下層データの取り出し
			}

			//最下層入力データの昇順の整列処理（選択法）
			for (j=0; j<Init.DATA_TL; j++){
				// Selection sort: finds the smallest value from position j on, remembering its
				// position (total) and its record (k). It then swaps the value into j together
				// with its record number, so fih and order stay aligned.
				temp = fih[j]; //最小値探索用
				total = j; //配列の番号
				k = order[j]; //元のデータ番号

                //j番目以降の最小値の検出処理
				for (q=j+1; q<Init.DATA_TL; q++){
					if (fih[q] < temp) {
						//最下層入力データの大小判別処理
						temp = fih[q];
						total = q;
						k = order[q];
					}
				}

                //最小値との交換処理
                //最小値とj番目のデータを交換する
				fih[total] = fih[j];
				fih[j] = temp;
				order[total] = order[j];
				order[j] = k;
			}

			//ソート済みの結果（順位）をData_Setに取り込む
			total = 1;
			// Equal values share the rank of their first sorted position. Values 3, 1, 3, 2 for
			// records 0..3 sort to 1, 2, 3, 3, so records 1, 3, 0 and 2 get ranks 1, 2, 3 and 3.
			// A file without records has no fih[0] and nothing to rank.
			if (Init.DATA_TL > 0) temp = fih[0];

			//Data_Setデータの詰め込み処理
			for (j=0; j<Init.DATA_TL; j++){
				if (fih[j] == temp) Data_Set[order[j]].Fih[i][0] = total;
				//同じデータの判別処理
				else {
					Data_Set[order[j]].Fih[i][0] = (j+1);
					//入力データの順序整合処理
					total = j+1;
					temp = fih[j]; //次のデータに更新
				}
			}
		}

        //入力データの正規化の処理2
		for (j=0; j<Init.DATA_TL; j++){

            //順位を0〜1の範囲に正規化する処理
			for (i=0; i<Init.FEATURE_TL; i++){
				// Maps rank r to (r - 0.5) / DATA_TL, the centre of its slot. With 4 records, rank
				// 1 becomes 0.125 and rank 4 becomes 0.875, so values stay strictly between 0 and
				// 1.
				Data_Set[j].Fih[i][0] = ((Data_Set[j].Fih[i][0]-0.5) / Init.DATA_TL);
			}

			//クラス出力の正当性判別処理
			for (k=0; k<Init.CLASS_OUTPUT_TL; k++){
				// Label 2 sets Output[1] to 1.0 and the rest to 0.0; a label outside
				// 1..CLASS_OUTPUT_TL leaves every entry at 0.0.
				if (k == Bottom_Data_Set[j].Bottom_Output-1) Data_Set[j].Output[k] = Init.CORRECT_OUTPUT;
				else Data_Set[j].Output[k] = Init.UNCORRECT_OUTPUT;
			}
		}

        //入力データの分布を求める処理
		for (j=0; j<Init.DATA_TL; j++){
			// Called for each record only after its ranks and targets for every feature are final.
			Data_Set[j].Data_Distribution (Feature_Element);
		}

		return;
	}

	//正規化データをシャッフル（撹拌）するための関数
	public void Data_Shuffling () {
		// Swaps each record's Fih, Output and Original_Data_Number with those of a random record r
		// in 0..DATA_TL-1. Bottom_Data_Set stays in file order, and Original_Data_Number is the
		// link back to it.
		double temp;
		int i, j, k, r;
		int s;

		// Numbers each position before any swap so the swaps carry the original index along.
		for (i=0; i<Init.DATA_TL; i++) {
            //元のデータ番号を保存する処理
			Data_Set[i].Original_Data_Number = i;
		}

        //ランダム変数のセットの処理
		for (i=0; i<Init.DATA_TL-1; i++) {
            //交換相手のデータをランダムに選ぶ処理
			r = (int)(Init.DATA_TL * Math.random());

            //ランダムに選択された入力データの各要素でループを回す処理
			for (j=0; j<Init.FEATURE_TL; j++) {
                //各入力データ内の要素数でループを回す処理
				for (k=0; k<Feature_Element[j]; k++) {
					//i番目とr番目の入力データの交換
					temp = Data_Set[i].Fih[j][k];
					Data_Set[i].Fih[j][k] = Data_Set[r].Fih[j][k];
					Data_Set[r].Fih[j][k] = temp;
				}
			}

            //ランダムに選択された出力データの各要素のループを回す処理
			for (k=0; k<Init.CLASS_OUTPUT_TL; k++) {
				//i番目とr番目の出力データの交換
				temp = Data_Set[i].Output[k];
				Data_Set[i].Output[k] = Data_Set[r].Output[k];
				Data_Set[r].Output[k] = temp;
			}

            //データの保存番号の交換処理
			s = Data_Set[i].Original_Data_Number;
			Data_Set[i].Original_Data_Number = Data_Set[r].Original_Data_Number;
			Data_Set[r].Original_Data_Number = s;
		}

		return;
	}

	//FIH出力用の関数
	public void FO_Structure_Fih (String data_filename, int trajectory) {
		// Writes one row per record: all Fih elements feature by feature, then the Output vector.
		// The file suffix is .fih_training or .fih_checking, chosen by trajectory.
		FileOutputStream f;
		PrintWriter pw;

		//書き込みファイルの指定
		try {
			if (trajectory == 0) data_filename = data_filename.concat(".fih_training");
			//学習用データの指定

			if (trajectory == 1) data_filename = data_filename.concat(".fih_checking");
			//検証用データの指定

			f = new FileOutputStream (data_filename);
			pw = new PrintWriter (f);

            //標準化および正規化データを書き込むテキストファイルの指定
			if (trajectory == 0) pw.println ("file name: *.fih_training");
			if (trajectory == 1) pw.println ("file name: *.fih_checking");
			pw.println ("horizontal: hih (i=1(h=1..L),i=2(h=1..L)..i=M(h=1..L)), class");
			pw.println ("vertical: data");

            //データの書き込み処理
			for (int n=0; n<Init.DATA_TL; n++) {
				for (int i=0; i<Init.FEATURE_TL; i++) {
					for (int j=0; j<Feature_Element[i]; j++) {
						pw.print (Data_Set[n].Fih[i][j] + " ");
					}
				}
				for (int k=0; k<Init.CLASS_OUTPUT_TL; k++) {
					pw.print (" " + Data_Set[n].Output[k]);
				}
				pw.println ();
			}
			pw.close();
		}
		catch (FileNotFoundException e) {
			System.err.println("File Not Found !!! : " + e);
		}
	}

	//データの取り込み手続き用の関数
	public void Data_Procedure (PrintWriter[] pw, int epoch, int n, int U, double rho) {
		// Evaluates record n with the first U categories at rho, sets its predicted class
		// TAM_Output, and appends one row each to pw[0] (yj), pw[1] (xji) and pw[2] (zk).
		int j, k, i;

		//カテゴリ内のデータ取り込み処理
		for (j=0; j<U; j++) {
			// Each category's Xji is computed from rho and the record's Fih before its Yj.
			Category_Set[j].Calculation_Xji (Feature_Element, rho, Data_Set[n].Fih);
			Category_Set[j].Calculation_Yj (U);
		}

		// temp tracks the best Zk so far; any Zk above this starting value replaces it.
		double temp = Init.DEFAULT_TAM_OUTPUT_MAX;
		//最下層から上位層へのデータの取り込み処理
		//クラス出力毎の最大値を算出する処理
		for (k=0; k<Init.CLASS_OUTPUT_TL; k++) {
			//クラス出力の算出処理
			Class_Output_Set[k].Calculation_Zk (U, Category_Set);
            // The first class with the highest Zk wins, and a later equal Zk takes over only if it
            // is the true label. For example, Zk = 0.4, 0.7, 0.7 gives 3 when the true label is 3
            // and gives 2 when it is 1. If no Zk beats the start value, TAM_Output keeps its
            // previous value.
            if (Class_Output_Set[k].Zk > temp) {
				// The prediction is stored by original record number, so it stays next to the
				// matching label even after Data_Set is reordered.
				Bottom_Data_Set[Data_Set[n].Original_Data_Number].TAM_Output = k+1;
				temp = Class_Output_Set[k].Zk;
			}
            else if (Class_Output_Set[k].Zk == temp) {
				if (Bottom_Data_Set[Data_Set[n].Original_Data_Number].Bottom_Output == (k+1)) {
					Bottom_Data_Set[Data_Set[n].Original_Data_Number].TAM_Output = k+1;
					temp = Class_Output_Set[k].Zk;
				}
			}
		}

		//0 Output Initializing
		//epochは学習回数、-1は学習後(AL)、-2は検証用データ
		if ((epoch == 0) && (n == 0) && (rho == 0.0)) {
			// Headers are written only on the first call (epoch 0, record 0), and only if rho is
			// 0.0 at that call.
			pw[0].println ("file name: *.result_yj");
			pw[0].println ("horizontal: epoch, shuffled data number, original data number, yj (j=1..N)");
			pw[0].println ("vertical: epoch*data*rho before learning " +
						   "(AL=after learning, -=result for checking data)");

			pw[1].println ("file name: *.result_xji");
			pw[1].println ("horizontal: epoch, shuffled data number, original data number, xji (j=1(i=1..M),j=2(i=1..M) .. j=N(i=1..M))");
			pw[1].println ("vertical: epoch*data*rho before learning " +
						   "(AL=after learning, -=result for checking data)");

			pw[2].println ("file name: *.result_zk");
			pw[2].println ("horizontal: epoch, shuffled data number, original data number, rho, correct output class, K, zk (k=1..U)");
			pw[2].println ("vertical: epoch*data*rho before learning " +
						   "(AL=after learning, -=result for checking data)");
		}

		//ALはAfter Learningの略
		//-1(学習後)にAL(After Learning)と表示する処理
		if (epoch == -1) {
			// epoch -1 marks the re-evaluation after learning, so the first three columns read AL.
			pw[0].print ("AL" + " " + "AL" + " " + "AL");
			pw[1].print ("AL" + " " + "AL" + " " + "AL");
			pw[2].print ("AL" + " " + "AL" + " " + "AL" + " ");
		}

		//0 Output
		//-2の時（結果出力時）に-と表示する処理
		else if (epoch == -2) {
			// epoch -2 marks checking data.
			pw[0].print ("-" + " " + n + " " + Data_Set[n].Original_Data_Number);
			pw[1].print ("-" + " " + n + " " + Data_Set[n].Original_Data_Number);
			pw[2].print ("-" + " " + n + " " + Data_Set[n].Original_Data_Number + " ");
		}

        //epoch(学習回数)， n(現在の入力データNo.)，Data_Set[n].Original_Data_Number(元のデータ番号)
		else {
			pw[0].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number);
			pw[1].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number);
			pw[2].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number + " ");
		}

		//0 Output
		//ファイルへの出力
        //yj (j=1..N)の出力処理
		for (j=0; j<U; j++) {
			// yj goes to pw[0] and the category's FEATURE_TL xji values to pw[1], so both rows are
			// in category order.
			pw[0].print (" " + Category_Set[j].Yj);

            //xji (j=1(i=1..M),j=2(i=1..M) .. j=N(i=1..M))の出力処理
			for (i=0; i<Init.FEATURE_TL; i++) {
				pw[1].print (" " + Category_Set[j].Xji[i]);
			}
		}

        //rho, correct output class, K, zk (k=1..U)の出力処理
		pw[2].print (rho + " ");
		pw[2].print (Bottom_Data_Set[Data_Set[n].Original_Data_Number].Bottom_Output + " ");
		pw[2].print (Bottom_Data_Set[Data_Set[n].Original_Data_Number].TAM_Output + " ");
		for (k=0; k<Init.CLASS_OUTPUT_TL; k++) {
			pw[2].print (" " + Class_Output_Set[k].Zk);
		}
		pw[0].println ();
		pw[1].println ();
		pw[2].println ();
	}

    //ある入力パターン(データ)に対する出力の正解度合いを算出する関数
	public double Output_Criterion (PrintWriter[] pw, int epoch, int n, int U, double rho) {
		// Returns the true class's Zk divided by the predicted class's Zk, so Data_Procedure must
		// first set TAM_Output for record n. The prediction holds the largest Zk, so a correct
		// prediction gives 1, and Zk 0.3 for the true class against 0.6 predicted gives 0.5. With
		// no categories the result is 0.
		double oc = 0.0;

        //ある入力パターン(データ)のZK*/ZK
		if (U != 0){
			// A zero Zk for the predicted class gives 1 instead of a division by zero.
			if (Class_Output_Set[Bottom_Data_Set[Data_Set[n].Original_Data_Number].TAM_Output-1].Zk == 0){
				oc = 1.0;
			}
			else {
				oc = Class_Output_Set[Bottom_Data_Set[Data_Set[n].Original_Data_Number].Bottom_Output-1].Zk
					 /Class_Output_Set[Bottom_Data_Set[Data_Set[n].Original_Data_Number].TAM_Output-1].Zk;
			}
		}

		//0 Output Initializing
		if ((epoch == 0) && (n == 0) && (rho == 0.0)) {
			pw[3].println ("file name: *.result_OC");
			pw[3].println ("horizontal: epoch, shuffled data number, original data number, rho, categories, zK*/zK, OC");	
			pw[3].println ("vertical: epoch*data*rho before learning");
		}

		//OCの出力
		pw[3].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number + " ");
		pw[3].print (rho + " ");
		pw[3].print (U + " ");
		pw[3].print (oc + " ");
		pw[3].print (Parameter.OC);
		pw[3].println ();

		return oc;
	}

	//入力データへの標準的な出力(Bjk*Pjk)へのフィードバック関数
	public void Feedback_YjA (PrintWriter[] pw, int epoch, int n, int U, double oc, double rho) {
		// Builds yjA, each category's share for record n: the product of its Xji over all
		// features, times the record's target for its true class, times the category's Pjk for
		// that class. The shares are then normalized so the first U entries sum to 1. Learning
		// reads yjA, so this must run first for the same record.
		int j, i;
		double temp1, temp2;

		// A new array is made on every call, so entries at index U and above stay 0.
		yjA = new double[Init.CATEGORY_MAX];

		//yjA (j=1..N)の算出
		temp2 = 0.0;
		for (j=0; j<U; j++) {
			temp1 = 1.0;

            //ある入力パターン(データ)に対する標準的な入力(Bji)の精度
			for (i=0; i<Init.FEATURE_TL; i++) {
				temp1 *= Category_Set[j].Xji[i];
			}

            //ある入力パターン(データ)に対する期待される出力(Bjk*Pjk)
			//j(標準)と対に成るi(入力)、p(出力の分布を表す出力重み)を求める処理
			yjA[j] = temp1
			       * Data_Set[n].Output[Bottom_Data_Set[Data_Set[n].Original_Data_Number].Bottom_Output-1]
			       * Class_Output_Set[Bottom_Data_Set[Data_Set[n].Original_Data_Number].Bottom_Output-1].Pjk[j];
			
			temp2 += yjA[j];
		}
		for (j=0; j<U; j++) {
			// Example: raw values 0.2 and 0.6 become 0.25 and 0.75; if every raw value is 0, all
			// shares stay 0 instead of dividing by zero.
			if (temp2 == 0.0) yjA[j] = 0.0; //すべての値が0の時の特例
			else yjA[j] /= temp2;
		}

		//出力のヘッダー表示の処理
		//0 Output Initializing
		if ((epoch == 0) && (n == 0)) {
			// Unlike the headers in Data_Procedure and Output_Criterion, this one does not depend
			// on rho.
			pw[4].println ("file name: *.result_yjA");
			pw[4].println ("horizontal: epoch, shuffled data number, original data number, zK*/zK, yj* (j=1..N)");
			pw[4].println ("vertical: epoch*data before learning");
		}

		//ファイルへの出力
		//yj* (j=1..N)の出力処理
		pw[4].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number + " ");
		pw[4].print (oc);
		for (j=0; j<U; j++) {
			pw[4].print (" " + yjA[j]);
		}
		pw[4].println ();
	}

	//学習手続き用の関数
	public void Learning (PrintWriter[] pw, int epoch, int n, int U, double beta, double rho) {
		// Updates the first U categories from yjA and record n, then logs the new nj, Bji, Wji and
		// Pjk to pw[5] through pw[8].
		int j, k, i;

		// nj moves toward 1 in proportion to yjA[j]: with ALPHA 0.1, nj 0.5 and yjA 1 it becomes
		// 0.55, and a zero share leaves it unchanged. Learning_Pjk below receives this updated nj.
		for (j=0; j<U; j++) {

			//(1) ACP(Adaptation Capability Parameter) njの学習
			Category_Set[j].nj = Category_Set[j].nj + (Parameter.ALPHA * yjA[j] * (1.0 - Category_Set[j].nj));

			for (i=0; i<Init.FEATURE_TL; i++) {

                //(2) 入力データのスレッショルドの学習(Bjiの学習)
				Category_Set[j].Learning_Bji (j, i, yjA);

                //(3) 入力データの学習(Wjiの学習)
				for (k=0; k<Feature_Element[i]; k++) {
					// Each Wji element is updated with the forgetting coefficient beta computed by
					// Beta().
					Category_Set[j].Learning_Wji (j, i, k, beta, yjA, Data_Set[n].Fih);
				}
			}

            //クラス出力の更新処理
			for (k=0; k<Init.CLASS_OUTPUT_TL; k++) {
				// The one-hot target for class k goes to Learning_Pjk together with category j's
				// share.
                //(4) クラス出力の学習(Pjkの学習)
				Class_Output_Set[k].Learning_Pjk (j, yjA, Category_Set[j].nj, Data_Set[n].Output[k]);
			}
		}

		// Headers are written once, on record 0 of epoch 0.
		if ((epoch == 0) && (n == 0)) {
			pw[5].println ("file name: *.result_nj");
			pw[5].println ("horizontal: epoch, shuffled data number, original data number, nj (j=1..N)");
			pw[5].println ("vertical: epoch*data after learning");

			pw[6].println ("file name: *.result_bji");
			pw[6].println ("horizontal: epoch, shuffled data number, original data number, bji (j=1(i=1..M),j=2(i=1..M) .. j=N(i=1..M))");
			pw[6].println ("vertical: epoch*data after learning");

			pw[7].println ("file name: *.result_wjih");
			pw[7].println ("horizontal: epoch, shuffled data number, original data number, wjih (j=1(i=1(h=1..L))..i=M(h=1..L))," +
						   "j=2(i=1(h=1..L)..i=M(h=1..L)) .. j=N(i=1(h=1..L)..i=M(h=1..L)))");
			pw[7].println ("vertical: epoch*data after learning");

			pw[8].println ("file name: *.result_pjk");
			pw[8].println ("horizontal: epoch, shuffled data number, original data number, pjk (j=1(k=1..U)," +
						   "j=2(k=1..U) .. j=N(k=1..U)) ** Attention **");
			pw[8].println ("vertical: epoch*data after learning");
		}

		//ファイルへの出力
        //nj (j=1..N)の出力処理
		pw[5].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number);
		pw[6].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number);
		pw[7].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number);
		pw[8].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number);
		for (j=0; j<U; j++) {
			pw[5].print (" " + Category_Set[j].nj);

			for (i=0; i<Init.FEATURE_TL; i++) {
                //bji (j=1(i=1..M),j=2(i=1..M) .. j=N(i=1..M))の出力処理
				pw[6].print (" " + Category_Set[j].Bji[i]);

                //wjih (j=1(i=1(h=1..L)..i=M(h=1..L)), j=2(i=1(h=1..L)..i=M(h=1..L)) .. j=N(i=1(h=1..L)..i=M(h=1..L)))の出力処理
				for (k=0; k<Feature_Element[i]; k++) {
					pw[7].print (" " + Category_Set[j].Wji[i][k]);
				}
			}

            //pjk (j=1(k=1..U), j=2(k=1..U) .. j=N(k=1..U))の出力処理
			for (k=0; k<Init.CLASS_OUTPUT_TL; k++) {
				pw[8].print (" " + Class_Output_Set[k].Pjk[j]);
			}
		}
		pw[5].println ();
		pw[6].println ();
		pw[7].println ();
		pw[8].println ();
	}

    //予測結果を出力する関数
	public void Result_Output (PrintWriter[] pw, int epoch, int n, int U, double rho) {
		// Appends to pw[9] the true and predicted class of record n, its Zk values, and the share
		// of correct predictions among the records at Data_Set positions 0..n.
		int k;
		int ans = 0;
		double temp = 0;
		double seikairitsu;
		//seikairitsuは正解率

		for (k=0; k<(n+1); k++) {
			if (Bottom_Data_Set[Data_Set[k].Original_Data_Number].TAM_Output
				== Bottom_Data_Set[Data_Set[k].Original_Data_Number].Bottom_Output) ans++;
		}

		// Example: 3 matches among positions 0..3 give 0.75. Each position is counted through its
		// original record number, so only the records already evaluated in this pass count.
		seikairitsu = (double)ans / (n+1);

		//0 Output Initializing
		if ((epoch == 0) && (n == 0)) {
			pw[9].println ("file name: *.result");
			pw[9].println ("training result");
			pw[9].println ("horizontal: epoch, shuffled data number, original data number, rho, categories, correct output class, " +
						   "K, correct rate, zk (k=1..U)");
			pw[9].println ("vertical: epoch*data after learning");
		}

		// The checking run writes its own header block into the same file before its first record.
		if ((epoch == -2) && (n == 0)) {
			pw[9].println ("checking result");
			pw[9].println ("horizontal: epoch, shuffled data number, original data number, rho, categories, correct output class, " +
						   "K, correct rate, zk (k=1..U)");
			pw[9].println ("vertical: data");
		}

		//予測パターンに関する処理
		if (epoch == -2) pw[9].print ("-" + " " + n + " " + Data_Set[n].Original_Data_Number + " ");
		else pw[9].print (epoch + " " + n + " " + Data_Set[n].Original_Data_Number + " ");

		//各種出力に関する処理
		pw[9].print (rho + " ");
		pw[9].print (U + " ");
		pw[9].print (Bottom_Data_Set[Data_Set[n].Original_Data_Number].Bottom_Output + " ");
		pw[9].print (Bottom_Data_Set[Data_Set[n].Original_Data_Number].TAM_Output + " ");
		pw[9].print (seikairitsu);

		for (k=0; k<Init.CLASS_OUTPUT_TL; k++) {
			pw[9].print (" " + Class_Output_Set[k].Zk);
		}
		pw[9].println ();
	}
}
