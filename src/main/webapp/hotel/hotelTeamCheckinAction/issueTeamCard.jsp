<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Team registration and cards</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelTeamIssueCardAction" />
<p>Order <c:out value="${orderId}" /> (<c:out value="${operation}" />), <c:out value="${teamNumber}" /> guests,
	stay <c:out value="${startTime}" /> to <c:out value="${endTime}" /></p>
<c:if test="${not empty allCardNo}"><p>Cards to write again: <c:out value="${allCardNo}" /></p></c:if>
<p><a href="${base}!isWriteCardForTeam.action?orderId=<c:out value='${orderId}' />">Has every room a card?</a></p>
<form method="post" action="${base}!isCertRepeatInOneTeam.action">
	<input type="hidden" name="orderId" value="<c:out value='${orderId}' />" />
	<p><label>Certificate type <input type="text" name="certType" /></label>
		<label>number <input type="text" name="certNum" /></label> <button type="submit">Already in this team?</button></p>
</form>
<c:if test="${mainArray.length() > 0}"><c:forEach begin="0" end="${mainArray.length() - 1}" var="i">
	<c:set var="room" value="${mainArray.getJSONObject(i)}" />
	<c:set var="subOrderId" value="${room.opt('subOrderId')}" />
	<h3>Room <c:out value="${room.opt('name')}" /> (<c:out value="${room.opt('type')}" />, <c:out value="${room.opt('buildName')}" />/<c:out value="${room.opt('floorName')}" />)</h3>
	<p>Holds <c:out value="${room.opt('maxPerNum')}" /> guests, <c:out value="${room.opt('bedNum')}" /> beds;
		<c:out value="${room.opt('perNum')}" /> guests, <c:out value="${room.opt('cardCount')}" /> cards.
		<a href="${base}!getAllGuestForRoomToGrid.action?subOrderId=${subOrderId}&amp;operation=<c:out value='${operation}' />">Guests</a></p>
	<form method="post" action="${base}!saveGuestRegister.action">
		<input type="hidden" name="subOrderId" value="${subOrderId}" />
		<input type="hidden" name="operat" value="<c:out value='${operation}' />" />
		<p><label>Name <input type="text" name="guestName" /></label>
			<label>Last name <input type="text" name="guestLastName" /></label>
			<label>Certificate type <input type="text" name="certType" /></label>
			<label>number <input type="text" name="certNum" /></label> <button type="submit">Register</button></p>
	</form>
	<form method="post" action="${pageContext.request.contextPath}/hotelOperationCardAction!issuersCard.action">
		<p><textarea name="param" rows="3" cols="100">{"cardType":"7","oldLogicCardNo":"","owner":"first,last","certType":"","certNo":"","sTime":"<c:out value='${startTime}' />","eTime":"<c:out value='${endTime}' />","reissueCardRegId":"","physCardNo":"","cardInfo":"","subOrderId":"${subOrderId}","levelIds":""}</textarea></p>
		<p><button type="submit">Record card</button> (answers the logical card number)</p>
	</form>
	<form method="post" action="${base}!saveGuestIssueCard.action">
		<input type="hidden" name="subOrderId" value="${subOrderId}" />
		<input type="hidden" name="operat" value="<c:out value='${operation}' />" />
		<input type="hidden" name="levelIds" value="" />
		<p><label>Logical card number <input type="text" name="LogicCardNo" /></label>
			<label>Physical card number <input type="text" name="physCardNo" /></label> <button type="submit">Card written</button></p>
	</form>
</c:forEach></c:if>
</body>
</html>
